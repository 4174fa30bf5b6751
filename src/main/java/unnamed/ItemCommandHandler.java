package unnamed;

public interface ItemCommandHandler extends CommandListener2 {
}
