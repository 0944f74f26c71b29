/*
 * Reads and writes fields of arbitrary objects by name through reflection. Each typed getter and
 * setter funnels into one shared get/set pair. Resolved Field objects are cached per runtime class
 * and field name in a concurrent map, so repeated access skips the lookup and threads can share
 * it. A null target reads as zero or null and turns writes into no-ops. Reflection failures
 * surface as unchecked exceptions.
 */
package dorlador;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PatchHooks {
  /**
   * Keys look like "com.example.Foo#count", and entries are never removed.
   */
  private static final Map<String, Field> FIELD_CACHE = new ConcurrentHashMap<>();

  private PatchHooks() {
  }

  /**
   * Lookup uses the target's runtime class, so a non-public field declared only on a superclass is
   * not found and NoSuchFieldException propagates. Two threads may resolve the same key at once;
   * their results are equivalent and the last put wins.
   */
  private static Field field(Object target, String name) throws ReflectiveOperationException {
    Class<?> clazz = target.getClass();
    String key = clazz.getName() + "#" + name;
    Field cached = FIELD_CACHE.get(key);
    if (cached != null) {
      return cached;
    }
    Field resolved;
    // Public fields (inherited too) first, otherwise a field declared on the class itself.
    try {
      resolved = clazz.getField(name);
    } catch (NoSuchFieldException e) {
      resolved = clazz.getDeclaredField(name);
      // Non-public fields must be made accessible before get or set, and it is this accessible
      // Field that gets cached.
      resolved.setAccessible(true);
    }
    FIELD_CACHE.put(key, resolved);
    return resolved;
  }

  private static Object get(Object target, String name) {
    if (target == null) {
      return null;
    }
    try {
      return field(target, name).get(target);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("JJC Crash Fix could not read " + target.getClass().getName() + "." + name, e);
    }
  }

  private static void set(Object target, String name, Object value) {
    if (target == null) {
      return;
    }
    try {
      field(target, name).set(target, value);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("JJC Crash Fix could not write " + target.getClass().getName() + "." + name, e);
    }
  }

  public static boolean getBoolean(Object target, String name) {
    Object value = get(target, name);
    // A null target yields false; a field holding a non-Boolean value throws ClassCastException.
    return value != null && (Boolean) value;
  }

  public static byte getByte(Object target, String name) {
    Object value = get(target, name);
    // Casting to Number accepts any boxed numeric field and narrows as byteValue does, so an int
    // field holding 300 reads as 44.
    return value == null ? (byte) 0 : ((Number) value).byteValue();
  }

  public static char getChar(Object target, String name) {
    Object value = get(target, name);
    return value == null ? '\0' : (Character) value;
  }

  public static short getShort(Object target, String name) {
    Object value = get(target, name);
    return value == null ? (short) 0 : ((Number) value).shortValue();
  }

  public static int getInt(Object target, String name) {
    Object value = get(target, name);
    return value == null ? 0 : ((Number) value).intValue();
  }

  public static float getFloat(Object target, String name) {
    Object value = get(target, name);
    return value == null ? 0.0f : ((Number) value).floatValue();
  }

  public static long getLong(Object target, String name) {
    Object value = get(target, name);
    return value == null ? 0L : ((Number) value).longValue();
  }

  public static double getDouble(Object target, String name) {
    Object value = get(target, name);
    return value == null ? 0.0d : ((Number) value).doubleValue();
  }

  public static Object getObject(Object target, String name) {
    return get(target, name);
  }

  /**
   * Setters take the value before the name, unlike the getters. Field.set unboxes and may widen,
   * so setInt into a long field works, but into a short field it throws IllegalArgumentException,
   * which propagates unwrapped.
   */
  public static void setBoolean(Object target, boolean value, String name) {
    set(target, name, value);
  }

  public static void setByte(Object target, byte value, String name) {
    set(target, name, value);
  }

  public static void setChar(Object target, char value, String name) {
    set(target, name, value);
  }

  public static void setShort(Object target, short value, String name) {
    set(target, name, value);
  }

  public static void setInt(Object target, int value, String name) {
    set(target, name, value);
  }

  public static void setFloat(Object target, float value, String name) {
    set(target, name, value);
  }

  public static void setLong(Object target, long value, String name) {
    set(target, name, value);
  }

  public static void setDouble(Object target, double value, String name) {
    set(target, name, value);
  }

  public static void setObject(Object target, Object value, String name) {
    set(target, name, value);
  }
}
