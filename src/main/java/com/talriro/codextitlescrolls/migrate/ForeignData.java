package com.talriro.codextitlescrolls.migrate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.talriro.codextitlescrolls.util.ColorCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Titles and player grants pulled out of an unrecognized JSON file — own format or not.
 * A record counts as a title when it has a display text and either sits in a container
 * (file name or key) mentioning titles or epithets, or carries a definition-ish field.
 */
final class ForeignData {

  static final class Grant {
    final Set<String> unlocked = new LinkedHashSet<>();
    String active;

    boolean isEmpty() { return unlocked.isEmpty() && active == null; }
  }

  /** Keys that may hold the display text, tried in order. */
  private static final String[] TEXT_KEYS = {
      "display", "displayName", "display_name", "displayText",
      "title", "name", "text", "prefix", "label"};
  /** Explicit ids, preferred over a slug derived from the display text. */
  private static final String[] ID_KEYS = {"id", "key", "titleId", "title_id", "identifier"};
  /** Tier of a title, by name or by number. */
  private static final String[] RARITY_KEYS = {"rarity", "tier", "rank", "grade"};
  /** Flavor lines: CTS writes {@code flavor_text}; other spellings are accepted too. */
  private static final String[] FLAVOR_KEYS = {"flavor_text", "flavorText", "flavor",
      "description", "desc", "lore", "tooltip", "hint"};
  private static final String[] COLOR_KEYS = {"color", "colour", "textColor", "text_color"};
  private static final String[] CHAT_COLOR_KEYS = {"chat_color", "chatColor"};

  /** Any of these makes a record with a display text a title definition, whatever
   *  container it sits in. */
  private static final String[] DEF_KEYS = {"rarity", "tier", "description", "lore",
      "color", "colour", "conditions", "condition", "requirements",
      "unlock", "buffs", "stats", "chat_color", "chatColor", "flavor_text",
      "hidden", "icon"};

  private static final String[] LIST_KEYS = {"unlocked", "unlockedTitles", "unlocked_titles",
      "owned", "ownedTitles", "titles", "granted", "available", "collection", "epithets"};
  private static final String[] ACTIVE_KEYS = {"active", "activeTitle", "active_title",
      "selected", "selectedTitle", "current", "currentTitle", "equipped", "equippedTitle",
      "worn", "wearing",
      // The most generic keys are tried last.
      "title", "epithet"};

  private static final Pattern UUID_TEXT = Pattern.compile(
      "[0-9a-fA-F]{8}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{12}");
  private static final Pattern CODES =
      Pattern.compile("(?i)[&§](#[0-9a-f]{6}|[0-9a-fk-or])");

  final Map<String, JsonObject> titles = new LinkedHashMap<>(); // id -> title definition
  final Map<String, Grant> players = new LinkedHashMap<>();     // normalized uuid -> grant

  /** Collects title definitions found in any shape; returns how many were new. */
  int takeTitles(JsonElement root, String fileName) {
    int before = titles.size();
    // The lowercased file name is the outermost container, so a file named like "titles.json"
    // accepts bare records.
    walkTitles(root, fileName.toLowerCase(Locale.ROOT), null);
    return titles.size() - before;
  }

  private void walkTitles(JsonElement e, String container, String key) {
    if (e instanceof JsonObject obj) {
      if (isTitle(obj, container, key)) {
        addTitle(obj, key);
        return;
      }
      // A child's container is its parent's key when there is one, so a record under "titles":
      // {...} qualifies even in a file whose name mentions neither titles nor epithets.
      for (Map.Entry<String, JsonElement> child : obj.entrySet())
        walkTitles(child.getValue(), key == null ? container : key.toLowerCase(Locale.ROOT), child.getKey());
    } else if (e instanceof JsonArray arr) {
      String inside = key == null ? container : key.toLowerCase(Locale.ROOT);
      for (JsonElement item : arr) walkTitles(item, inside, null);
    }
  }

  private static boolean isTitle(JsonObject obj, String container, String key) {
    if (text(obj, TEXT_KEYS) == null) return false;
    // A non-empty string list under a list key marks a player grant, even if a display text is
    // present.
    if (hasStringList(obj)) return false; // a grant, not a definition
    // Shapes with a definition-ish field are self-describing. A bare {display: ...} is
    // accepted only inside a titles container.
    return container.contains("title") || container.contains("epithet") || has(obj, DEF_KEYS);
  }

  private void addTitle(JsonObject obj, String key) {
    String text = text(obj, TEXT_KEYS);
    if (text == null) return;
    String id = text(obj, ID_KEYS);
    // A purely numeric or UUID key is a list index or a player, never an id.
    if (id == null && key != null && !UUID_TEXT.matcher(key).matches() && !key.matches("\\d+")) id = key;
    id = toId(id == null ? text : id);
    // The first definition for an id wins; later ones with the same id are dropped.
    if (id == null || titles.containsKey(id)) return;

    JsonObject out = new JsonObject();
    out.addProperty("display", withColor(codes(text), obj));
    String rarity = text(obj, RARITY_KEYS);
    if (rarity != null) out.addProperty("rarity", rarity.toLowerCase(Locale.ROOT));
    String flavor = text(obj, FLAVOR_KEYS);
    if (flavor != null) out.addProperty("flavor_text", codes(flavor));
    String chat = text(obj, CHAT_COLOR_KEYS);
    if (chat != null && colorCode(chat) != null) out.addProperty("chat_color", colorCode(chat));
    titles.put(id, out);
  }

  /** A separate {@code color} field is folded into the text unless it already has codes. */
  private static String withColor(String text, JsonObject obj) {
    // Existing codes take precedence, so the color field is ignored for already colored text.
    if (CODES.matcher(text).find()) return text;
    String color = text(obj, COLOR_KEYS);
    String code = color == null ? null : colorCode(color);
    return code == null ? text : code + text;
  }

  private static String colorCode(String color) {
    String c = color.trim();
    if (c.matches("(?i)[&§](#[0-9a-f]{6}|[0-9a-f])")) return "&" + c.substring(1);
    if (c.matches("(?i)#[0-9a-f]{6}")) return "&" + c.toUpperCase(Locale.ROOT);
    // A decimal color keeps only its low 24 bits as RGB, e.g. "16711680" becomes "&#FF0000".
    if (c.matches("\\d+")) return String.format("&#%06X", Long.parseLong(c) & 0xFFFFFF);
    return ColorCodes.namedColor(c.replace(' ', '_'));
  }

  /** Collects player grants found in any shape; returns how many new players. */
  int takePlayers(JsonElement root) {
    int before = players.size();
    walkPlayers(root, null);
    return players.size() - before;
  }

  private void walkPlayers(JsonElement e, String key) {
    // A uuid key claims its whole value even when no grant is found in it; nothing below it is
    // walked.
    if (key != null && UUID_TEXT.matcher(key).matches()) { // keyed by uuid
      takePlayer(key, e);
      return;
    }
    if (e instanceof JsonObject obj) {
      String uuid = uuidField(obj);
      // A uuid field with no grant next to it does not stop the search; the children are still
      // walked.
      if (uuid != null && takePlayer(uuid, obj)) return;
      for (Map.Entry<String, JsonElement> child : obj.entrySet()) walkPlayers(child.getValue(), child.getKey());
    } else if (e instanceof JsonArray arr) {
      for (JsonElement item : arr) walkPlayers(item, null);
    }
  }

  boolean takePlayer(String uuid, JsonElement e) {
    Grant g = new Grant();
    readGrant(e, g, 0);
    if (g.isEmpty()) return false;
    Grant into = players.computeIfAbsent(normalUuid(uuid), k -> new Grant());
    into.unlocked.addAll(g.unlocked);
    // When grants for one player merge, the first active title found wins.
    if (into.active == null) into.active = g.active;
    return true;
  }

  private static void readGrant(JsonElement e, Grant g, int depth) {
    // Recursion stops after four levels, so deeply nested files cannot pull in unrelated strings.
    if (depth > 3) return;
    if (e instanceof JsonArray arr) {
      for (JsonElement item : arr) {
        String s = item instanceof JsonObject o
            ? (text(o, ID_KEYS) != null ? text(o, ID_KEYS) : text(o, TEXT_KEYS))
            : string(item);
        if (s != null && !s.isBlank()) g.unlocked.add(s);
      }
    } else if (e instanceof JsonObject obj) {
      boolean listFound = false;
      for (String k : LIST_KEYS) {
        JsonElement v = obj.get(k);
        if (v instanceof JsonArray) { readGrant(v, g, depth + 1); listFound = true; }
      }
      // Without a known list key, any non-empty all-string array counts as unlocked titles.
      if (!listFound) {
        for (Map.Entry<String, JsonElement> child : obj.entrySet())
          if (child.getValue() instanceof JsonArray arr && isStringList(arr)) readGrant(arr, g, depth + 1);
      }
      String active = text(obj, ACTIVE_KEYS);
      if (active != null && !active.isBlank() && g.active == null) g.active = active;
      // Nested objects are searched too, but uuid-keyed ones belong to other players and are
      // skipped.
      for (Map.Entry<String, JsonElement> child : obj.entrySet())
        if (child.getValue() instanceof JsonObject inner && !UUID_TEXT.matcher(child.getKey()).matches())
          readGrant(inner, g, depth + 1);
    }
  }

  /**
   * Resolves foreign references to CTS ids: an existing id is kept, a matching display
   * reuses the title already imported from this run, and anything else becomes a new
   * title created from the reference itself.
   */
  void linkPlayerTitles() {
    Map<String, String> byText = new LinkedHashMap<>();
    // Display text without codes maps to the first id that uses it.
    titles.forEach((id, def) -> byText.putIfAbsent(plain(def.get("display").getAsString()), id));

    for (Grant g : players.values()) {
      List<String> ids = new ArrayList<>();
      for (String s : g.unlocked) {
        String id = linkOne(s, byText);
        if (id != null) ids.add(id);
      }
      g.unlocked.clear();
      g.unlocked.addAll(ids);
      // An active title is always added to the unlocked set, so wearing one implies owning it.
      g.active = g.active == null ? null : linkOne(g.active, byText);
      if (g.active != null) g.unlocked.add(g.active);
    }
    // Grants whose references all resolved to nothing are dropped.
    players.values().removeIf(Grant::isEmpty);
  }

  private String linkOne(String s, Map<String, String> byText) {
    String t = s.trim();
    // "none" and "#none" mean no title and resolve to nothing.
    if (t.isEmpty() || t.equalsIgnoreCase("#none") || t.equalsIgnoreCase("none")) return null;
    if (titles.containsKey(t)) return t;
    String low = t.toLowerCase(Locale.ROOT);
    if (titles.containsKey(low)) return low;
    int colon = low.indexOf(':');
    if (colon > 0 && titles.containsKey(low.substring(colon + 1))) return low.substring(colon + 1);

    // Lookup order: exact id, lowercase id, id after a namespace prefix, then plain display text.
    String match = byText.get(plain(t));
    if (match != null) return match;

    // Unknown reference: the reference itself becomes a new title.
    String display = t.equalsIgnoreCase("#newbie") ? "&aNewcomer"
        : codes(t.startsWith("#") ? t.substring(1) : t);
    String id = toId(display);
    if (id == null) return null;
    if (!titles.containsKey(id)) {
      JsonObject out = new JsonObject();
      out.addProperty("display", display);
      titles.put(id, out);
      // Registered so later references with the same text reuse this id instead of creating
      // another.
      byText.put(plain(display), id);
    }
    return id;
  }

  /** CTS ids must match [a-z0-9_.-]; deterministic, and duplicates are skipped upstream. */
  static String toId(String text) {
    if (text == null) return null;
    String s = plain(text).toLowerCase(Locale.ROOT);
    int colon = s.indexOf(':');
    // A namespace prefix is dropped only when it is itself id-shaped, e.g. "pack:hero" becomes
    // "hero".
    if (colon > 0 && s.substring(0, colon).matches("[a-z0-9_.-]+")) s = s.substring(colon + 1);
    // Example: "&6Dragon Slayer!" becomes "dragon slayer!", then "dragon_slayer_", then
    // "dragon_slayer".
    s = s.replaceAll("[^a-z0-9_.-]+", "_").replaceAll("_+", "_").replaceAll("^[_.-]+|[_.-]+$", "");
    if (s.length() > 48) s = s.substring(0, 48);
    // Text made only of symbols or codes yields no id.
    return s.isEmpty() ? null : s;
  }

  static String plain(String text) {
    return CODES.matcher(text).replaceAll("").trim();
  }

  static String codes(String text) {
    return text.replace('§', '&');
  }

  /** Normalizes uuid text, with or without dashes, so different spellings of one player merge. */
  private static String normalUuid(String s) {
    // All dashes are removed first, so partly dashed spellings still normalize; text that does not
    // parse is kept as given.
    String hex = s.replace("-", "");
    try {
      return UUID.fromString(hex.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5")).toString();
    } catch (IllegalArgumentException e) {
      return s;
    }
  }

  private static String uuidField(JsonObject obj) {
    for (String k : new String[] {"uuid", "UUID", "player", "playerUuid", "player_uuid", "owner"}) {
      String v = string(obj.get(k));
      if (v != null && UUID_TEXT.matcher(v).matches()) return v;
      // Vanilla writes a uuid as an int[4].
      if (obj.get(k) instanceof JsonArray arr && arr.size() == 4) {
        try {
          // Masking the low word with 0xFFFFFFFFL stops a negative int from sign-extending over
          // the high word; a non-numeric element throws and the next key is tried.
          long most = ((long) arr.get(0).getAsInt() << 32) | (arr.get(1).getAsInt() & 0xFFFFFFFFL);
          long least = ((long) arr.get(2).getAsInt() << 32) | (arr.get(3).getAsInt() & 0xFFFFFFFFL);
          return new UUID(most, least).toString();
        } catch (RuntimeException ignored) {
        }
      }
    }
    return null;
  }

  private static boolean has(JsonObject obj, String[] keys) {
    for (String k : keys) if (obj.has(k)) return true;
    return false;
  }

  private static boolean hasStringList(JsonObject obj) {
    for (String k : LIST_KEYS)
      if (obj.get(k) instanceof JsonArray arr && !arr.isEmpty() && isStringList(arr)) return true;
    return false;
  }

  private static boolean isStringList(JsonArray arr) {
    for (JsonElement item : arr) if (string(item) == null) return false;
    // An empty array is never a string list.
    return !arr.isEmpty();
  }

  private static String text(JsonObject obj, String[] keys) {
    for (String k : keys) {
      JsonElement v = obj.get(k);
      String s = string(v);
      // Blank values count as absent, so the next key is tried.
      if (s == null && v instanceof JsonObject comp) s = string(comp.get("text")); // raw tellraw component
      if (s != null && !s.isBlank()) return s;
    }
    return null;
  }

  private static String string(JsonElement e) {
    return e instanceof JsonPrimitive p && p.isString() ? p.getAsString() : null;
  }
}
