package unnamed;

public class EventDispatcher extends Network {
}
