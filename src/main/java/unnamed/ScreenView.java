package unnamed;

public interface ScreenView extends CommandEvent {
}
