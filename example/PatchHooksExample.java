/*
 * Reads a Mob's inherited public field and two private fields by name, writes two and reads them
 * back, then tries a null target and a field Mob lacks, printing each result.
 */
import dorlador.PatchHooks;

/** Does the patched code's part: reads and writes an object's fields by name through PatchHooks. */
public class PatchHooksExample {
  public static class Entity {
    public String name = "zombie";
  }

  public static class Mob extends Entity {
    private int health = 20;
    private boolean burning;
  }

  public static void main(String[] args) {
    Mob mob = new Mob();
    System.out.println("read name = " + PatchHooks.getObject(mob, "name"));
    System.out.println("read health = " + PatchHooks.getInt(mob, "health"));
    System.out.println("read burning = " + PatchHooks.getBoolean(mob, "burning"));

    // Setters take the value before the field name.
    PatchHooks.setInt(mob, 7, "health");
    PatchHooks.setBoolean(mob, true, "burning");
    System.out.println("wrote health = 7, read back " + PatchHooks.getInt(mob, "health"));
    System.out.println("wrote burning = true, read back " + PatchHooks.getBoolean(mob, "burning"));

    // Prints 0 because a null target reads as the type's default.
    System.out.println("null target reads health = " + PatchHooks.getInt(null, "health"));
    try {
      PatchHooks.getInt(mob, "armor");
    } catch (RuntimeException e) {
      System.out.println("error: " + e.getMessage() + " (" + e.getCause() + ")");
    }
  }
}
