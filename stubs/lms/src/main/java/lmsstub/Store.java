/* Stand-in for the host LMS: the one in-memory store behind every loader, persister, DAO and manager,
 * the entitlements kept per user, the host's settings, and the thread's signed-in user. */
package lmsstub;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class Store
{
  private static long nextKey = 1;
  private static final Map<Class<?>, Map<Id, Record>> TABLES = new HashMap<>();
  private static final Map<Id, Set<String>> ENTITLEMENTS = new HashMap<>();
  private static final Map<String, String> SETTINGS = new HashMap<>();
  private static final ThreadLocal<Id> USER = new ThreadLocal<>();
  private static final ThreadLocal<Id> MEMBERSHIP = new ThreadLocal<>();

  private Store()
  {
  }

  /** Stores a copy of the record; a record without an id gets a fresh one, set on the passed object. */
  public static synchronized <T extends Record> T persist(T record)
  {
    if (!Id.isValid(record.getId()))
    {
      record.setId(new Id(new DataType(record.getClass()), nextKey++));
    }
    table(record.getClass()).put(record.getId(), record.copy());
    return record;
  }

  @SuppressWarnings("unchecked")
  public static synchronized <T extends Record> T load(Class<T> type, Id id) throws KeyNotFoundException
  {
    Record r = id == null ? null : table(type).get(id);
    if (r == null)
    {
      throw new KeyNotFoundException(type.getSimpleName() + " not found: " + id);
    }
    return (T) r.copy();
  }

  /** Copies of the records of a type that match, in the order they were first stored; a mutable list. */
  @SuppressWarnings("unchecked")
  public static synchronized <T extends Record> List<T> list(Class<T> type, Predicate<? super T> filter)
  {
    List<T> result = new ArrayList<>();
    for (Record r : table(type).values())
    {
      if (filter.test((T) r))
      {
        result.add((T) r.copy());
      }
    }
    return result;
  }

  /** The first match, or null. */
  public static <T extends Record> T find(Class<T> type, Predicate<? super T> filter)
  {
    List<T> l = list(type, filter);
    return l.isEmpty() ? null : l.get(0);
  }

  /** The first match; KeyNotFoundException with the message when there is none. */
  public static <T extends Record> T get(Class<T> type, Predicate<? super T> filter, String missing)
      throws KeyNotFoundException
  {
    T record = find(type, filter);
    if (record == null)
    {
      throw new KeyNotFoundException(missing);
    }
    return record;
  }

  /** Deletes the record; KeyNotFoundException when there is none. */
  public static void remove(Class<?> type, Id id) throws KeyNotFoundException
  {
    if (!delete(type, id))
    {
      throw new KeyNotFoundException(type.getSimpleName() + " not found: " + id);
    }
  }

  public static synchronized boolean delete(Class<?> type, Id id)
  {
    return table(type).remove(id) != null;
  }

  /** Deletes every record of the type that matches. */
  @SuppressWarnings("unchecked")
  public static synchronized <T extends Record> void deleteAll(Class<T> type, Predicate<? super T> filter)
  {
    table(type).values().removeIf(r -> filter.test((T) r));
  }

  /** Empties the store (every record, entitlement and setting) and counts ids from the start again, as a new start of the host does. */
  public static synchronized void clear()
  {
    TABLES.clear();
    ENTITLEMENTS.clear();
    SETTINGS.clear();
    nextKey = 1;
  }

  private static Map<Id, Record> table(Class<?> type)
  {
    return TABLES.computeIfAbsent(type, t -> new LinkedHashMap<>());
  }

  public static synchronized void grant(Id userId, String... entitlements)
  {
    ENTITLEMENTS.computeIfAbsent(userId, u -> new HashSet<>()).addAll(List.of(entitlements));
  }

  /** Whether the thread's signed-in user holds the entitlement; no user, no entitlements. */
  public static synchronized boolean currentUserHas(String entitlement)
  {
    Id user = USER.get();
    return user != null && ENTITLEMENTS.getOrDefault(user, Set.of()).contains(entitlement);
  }

  public static synchronized String setting(String name)
  {
    return SETTINGS.get(name);
  }

  public static synchronized void setSetting(String name, String value)
  {
    SETTINGS.put(name, value);
  }

  /** Signs the user in on this thread (null signs out), with no course membership. */
  public static void signIn(Id userId)
  {
    USER.set(userId);
    MEMBERSHIP.remove();
  }

  /** The host's content folder: system property bb.content.root, default target/bb-content; made on first use. */
  public static java.io.File contentRoot()
  {
    java.io.File root = new java.io.File(System.getProperty("bb.content.root", "target/bb-content"));
    root.mkdirs();
    return root;
  }

  public static Id currentUserId()
  {
    return USER.get();
  }

  public static void enterCourse(Id courseMembershipId)
  {
    MEMBERSHIP.set(courseMembershipId);
  }

  public static Id currentMembershipId()
  {
    return MEMBERSHIP.get();
  }
}
