package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: a YAML config whose dotted paths are nested sections, with
 * defaults for missing values.
 */
public class FileConfiguration {

    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();
    private Map<String, Object> root = new LinkedHashMap<>();

    public void load(File file) throws IOException {
        if (file.exists()) {
            Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
            root = loaded == null ? new LinkedHashMap<>() : loaded;
        }
    }

    /** Writes the header as "# " lines, then the values, adding missing defaults when asked. */
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            defaults.forEach((path, value) -> {
                if (find(path) == null) {
                    set(path, value);
                }
            });
        }
        StringBuilder text = new StringBuilder();
        if (options.header != null) {
            for (String line : options.header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), text.append(new Yaml(dumper).dump(root)));
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public Options options() {
        return options;
    }

    private Object get(String path) {
        Object value = find(path);
        return value != null ? value : defaults.get(path);
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0.0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    private Object find(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> section)) {
                return null;
            }
            node = section.get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.put(keys[keys.length - 1], value);
    }

    /**
     * Stand-in for the Bukkit API: the header and whether saving adds missing defaults.
     */
    public static class Options {

        private String header;
        private boolean copyDefaults;

        public Options header(String text) {
            header = text;
            return this;
        }

        public Options copyDefaults(boolean copy) {
            copyDefaults = copy;
            return this;
        }
    }
}
