package unnamed;

public interface GestureHandler extends StateListener {
}
