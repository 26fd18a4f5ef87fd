/*
 * Stand-in for the company server and the central directory (not part of the app): the records it
 * holds, per table, in memory and as one JSON file per table under the data directory.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The records the server holds. Each record has a server id (sid), kept in the record as "id" and
 * "SID" (the keys the app's setJSON reads), and the time in epoch seconds when the server last
 * stored it. File TABLE.json holds [{"sid":..,"changed_at":..,"record":{..}}, ...]; the files are
 * read back when the server starts with the same data directory.
 */
public class RecordStore {

    private final Path dir;
    private final Map<String, Map<Long, Map<String, Object>>> tables = new TreeMap<>();
    private final Map<String, Map<Long, Long>> changedAt = new TreeMap<>();
    private long lastSid;

    /** Opens the store in the directory, reading the tables already written there. */
    @SuppressWarnings("unchecked")
    public RecordStore(Path dir) throws IOException {
        this.dir = dir;
        Files.createDirectories(dir);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                String table = name.substring(0, name.length() - ".json".length());
                if (!table.equals(table.toUpperCase())) {
                    continue; // not a table file (e.g. activations.json, sids.json)
                }
                List<Object> rows = (List<Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                for (Object row : rows) {
                    Map<String, Object> held = (Map<String, Object>) row;
                    long sid = Json.asLong(held.get("sid"));
                    table(table).put(sid, (Map<String, Object>) held.get("record"));
                    changed(table).put(sid, Json.asLong(held.get("changed_at")));
                    lastSid = Math.max(lastSid, sid);
                }
            }
        }
        Path sids = dir.resolve("sids.json");
        if (Files.exists(sids)) {
            Map<String, Object> saved = Json.parseObject(new String(Files.readAllBytes(sids), StandardCharsets.UTF_8));
            lastSid = Math.max(lastSid, Json.asLong(saved.get("last_sid")));
        }
    }

    /**
     * Stores a record. A record whose "SID" (or "id") is a positive number keeps that sid;
     * otherwise it gets a new one. Returns the sid.
     */
    public synchronized long put(String table, Map<String, Object> record) throws IOException {
        Long sid = sidOf(record);
        if (sid == null || sid <= 0) {
            sid = lastSid + 1;
        }
        if (sid > lastSid) {
            // kept in sids.json, so a removed record's sid is not given out again after a restart
            lastSid = sid;
            Files.write(dir.resolve("sids.json"), ("{\"last_sid\":" + lastSid + "}").getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> copy = new LinkedHashMap<>(record);
        copy.put("id", sid);
        copy.put("SID", sid);
        table(table).put(sid, copy);
        changed(table).put(sid, System.currentTimeMillis() / 1000);
        save(table);
        return sid;
    }

    /**
     * Dates the record's change time the given seconds earlier, as if stored that long ago (a test
     * cannot wait a minute). Returns false when the table holds no record with that sid.
     */
    public synchronized boolean age(String table, long sid, long seconds) throws IOException {
        if (!holds(table, sid)) {
            return false;
        }
        changed(table).put(sid, changed(table).get(sid) - seconds);
        save(table);
        return true;
    }

    /** Whether the table holds a record with this sid. */
    public synchronized boolean holds(String table, long sid) {
        return table(table).containsKey(sid);
    }

    /** Removes the record with this sid; returns whether there was one. */
    public synchronized boolean remove(String table, long sid) throws IOException {
        boolean had = table(table).remove(sid) != null;
        changed(table).remove(sid);
        if (had) {
            save(table);
        }
        return had;
    }

    /** Copies of all the table's records, in sid order. */
    public synchronized List<Map<String, Object>> records(String table) {
        return changedAfter(table, Long.MIN_VALUE);
    }

    /** Copies of the table's records stored after the time (epoch seconds), in sid order. */
    public synchronized List<Map<String, Object>> changedAfter(String table, long since) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> entry : table(table).entrySet()) {
            if (changed(table).get(entry.getKey()) > since) {
                out.add(new LinkedHashMap<>(entry.getValue()));
            }
        }
        return out;
    }

    /** A copy of the record with this sid, or null. */
    public synchronized Map<String, Object> get(String table, long sid) {
        Map<String, Object> record = table(table).get(sid);
        return record == null ? null : new LinkedHashMap<>(record);
    }

    /** The record's own server id: "SID", or else "id"; null when it has none. */
    public static Long sidOf(Map<String, Object> record) {
        Long sid = Json.asLong(record.get("SID"));
        return sid != null ? sid : Json.asLong(record.get("id"));
    }

    private Map<Long, Map<String, Object>> table(String table) {
        return tables.computeIfAbsent(table, t -> new TreeMap<>());
    }

    private Map<Long, Long> changed(String table) {
        return changedAt.computeIfAbsent(table, t -> new TreeMap<>());
    }

    private void save(String table) throws IOException {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> entry : table(table).entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sid", entry.getKey());
            row.put("changed_at", changed(table).get(entry.getKey()));
            row.put("record", entry.getValue());
            rows.add(row);
        }
        Path file = dir.resolve(table + ".json");
        Path temp = dir.resolve(table + ".json.tmp");
        Files.write(temp, Json.write(rows).getBytes(StandardCharsets.UTF_8));
        Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
