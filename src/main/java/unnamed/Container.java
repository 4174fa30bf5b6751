package unnamed;

public class Container extends UiEvent {
}
