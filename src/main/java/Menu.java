/**
 * The main menu's owner. The canvas draws the menu and steers its cursor itself, so nothing more
 * than the constructor is needed.
 */
public class Menu {
    public Menu(CastleCanvas game) {
    }
}
