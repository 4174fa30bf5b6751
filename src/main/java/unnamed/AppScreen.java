package unnamed;

public interface AppScreen extends CommandEvent {
}
