/*
 * Tests reading and writing each primitive type and Object by field name, and the RuntimeException
 * that names the class and field on failure. It also checks that public fields, inherited ones
 * included, are found before private fields of the object's own class, and that a null target
 * reads defaults and ignores writes.
 */
package dorlador;

import static org.junit.Assert.*;

import org.junit.Test;

public class PatchHooksTest {
  static class Base {
    public int shared = 1;
    private int hidden = 2;
  }

  static class Fields extends Base {
    private boolean z = true;
    private byte b = 1;
    private char c = 'c';
    private short s = 2;
    private int i = 3;
    private float f = 4.5f;
    private long j = 6L;
    private double d = 7.5d;
    private Object o = "o";
    /**
     * Shadows Base.shared; a write by name reaches the public Base field instead of this one.
     */
    private int shared = 9;
  }

  static class Other {
    public String i = "other";
  }

  /**
   * Reads every field of Fields by its fixed name and compares it with the expected value; also
   * used with a null target.
   */
  private static void assertReads(Object t, boolean z, int b, char c, int s, int i, float f, long j, double d,
      Object o) {
    assertEquals(z, PatchHooks.getBoolean(t, "z"));
    assertEquals(b, PatchHooks.getByte(t, "b"));
    assertEquals(c, PatchHooks.getChar(t, "c"));
    assertEquals(s, PatchHooks.getShort(t, "s"));
    assertEquals(i, PatchHooks.getInt(t, "i"));
    // A delta of zero makes the float comparison exact.
    assertEquals(f, PatchHooks.getFloat(t, "f"), 0f);
    assertEquals(j, PatchHooks.getLong(t, "j"));
    assertEquals(d, PatchHooks.getDouble(t, "d"), 0d);
    assertEquals(o, PatchHooks.getObject(t, "o"));
  }

  @Test
  public void readsEachTypeByName() {
    assertReads(new Fields(), true, 1, 'c', 2, 3, 4.5f, 6L, 7.5d, "o");
  }

  @Test
  public void writesEachTypeByName() {
    Fields t = new Fields();
    PatchHooks.setBoolean(t, false, "z");
    PatchHooks.setByte(t, (byte) 10, "b");
    PatchHooks.setChar(t, 'x', "c");
    PatchHooks.setShort(t, (short) 20, "s");
    PatchHooks.setInt(t, 30, "i");
    PatchHooks.setFloat(t, 40.5f, "f");
    PatchHooks.setLong(t, 60L, "j");
    PatchHooks.setDouble(t, 70.5d, "d");
    PatchHooks.setObject(t, "p", "o");
    assertReads(t, false, 10, 'x', 20, 30, 40.5f, 60L, 70.5d, "p");
  }

  @Test
  public void reportsFieldThatCannotBeReadOrWritten() {
    try {
      PatchHooks.getInt(new Fields(), "missing");
      fail();
    } catch (RuntimeException e) {
      // The message names the operation and the target's class and field; the cause keeps the
      // lookup failure.
      assertEquals("JJC Crash Fix could not read " + Fields.class.getName() + ".missing", e.getMessage());
      assertTrue(e.getCause() instanceof NoSuchFieldException);
    }
    try {
      PatchHooks.setInt(new Fields(), 1, "missing");
      fail();
    } catch (RuntimeException e) {
      assertEquals("JJC Crash Fix could not write " + Fields.class.getName() + ".missing", e.getMessage());
      assertTrue(e.getCause() instanceof NoSuchFieldException);
    }
  }

  @Test
  public void findsPublicFieldsFirstThenFieldsDeclaredOnTheClassOnly() {
    Fields t = new Fields();
    // The public lookup finds the inherited Base.shared first, so 5 lands there while the private
    // Fields.shared stays 9.
    PatchHooks.setInt(t, 5, "shared");
    assertEquals(5, ((Base) t).shared);
    assertEquals(9, t.shared);
    assertEquals(2, PatchHooks.getInt(new Base(), "hidden"));
    try {
      // hidden is private to Base and is not public or declared on Fields, so the lookup fails.
      PatchHooks.getInt(t, "hidden");
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getCause() instanceof NoSuchFieldException);
    }
  }

  @Test
  public void nullTargetReadsDefaultsAndIgnoresWrites() {
    assertReads(null, false, 0, '\0', 0, 0, 0f, 0L, 0d, null);
    PatchHooks.setInt(null, 1, "i");
  }

  @Test
  public void cachesResolvedFieldsPerClass() {
    assertEquals(3, PatchHooks.getInt(new Fields(), "i"));
    // The same name on another class must give Other's String field, not the int read from Fields
    // just before.
    assertEquals("other", PatchHooks.getObject(new Other(), "i"));
  }
}
