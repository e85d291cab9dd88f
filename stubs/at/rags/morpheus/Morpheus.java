// Stand-in for Morpheus (at.rags.morpheus, JSON:API parsing), which no registry here serves.
// Parses a JSON:API document: its "data" (an object or an array) becomes resources of the classes
// registered with Deserializer, "attributes" are set on the fields of the same name (or
// @SerializedName) through Gson, and each @Relationship field gets the resource(s) that its
// relationship names, found by (type, id) among "included" and "data"; linked resources the
// document doesn't include are left out.
package at.rags.morpheus;

import at.rags.morpheus.Annotations.Relationship;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Morpheus {

    private final Gson gson = new Gson();

    public Morpheus() {
    }

    /** Throws JsonParseException (unchecked) when the text is not a JSON:API document. */
    public JsonApiObject parse(String json) {
        JsonObject document = JsonParser.parseString(json).getAsJsonObject();
        JsonApiObject result = new JsonApiObject();

        // Every resource object of the document, with the resource built from it, by "type:id".
        Map<String, Resource> byKey = new HashMap<>();
        Map<Resource, JsonObject> sources = new LinkedHashMap<>();

        JsonElement data = document.get("data");
        if (data != null && data.isJsonArray()) {
            for (JsonElement element : data.getAsJsonArray()) {
                result.getResources().add(build(element.getAsJsonObject(), byKey, sources));
            }
        } else if (data != null && data.isJsonObject()) {
            result.getResources().add(build(data.getAsJsonObject(), byKey, sources));
        }
        JsonElement included = document.get("included");
        if (included != null && included.isJsonArray()) {
            for (JsonElement element : included.getAsJsonArray()) {
                build(element.getAsJsonObject(), byKey, sources);
            }
        }
        for (Map.Entry<Resource, JsonObject> entry : sources.entrySet()) {
            link(entry.getKey(), entry.getValue(), byKey);
        }
        return result;
    }

    private Resource build(JsonObject object, Map<String, Resource> byKey, Map<Resource, JsonObject> sources) {
        String type = string(object.get("type"));
        String id = string(object.get("id"));
        Resource resource;
        try {
            resource = Deserializer.classFor(type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JsonParseException("Cannot create a resource of type " + type, e);
        }
        resource.setId(id);
        JsonElement attributes = object.get("attributes");
        if (attributes != null && attributes.isJsonObject()) {
            for (Field field : fields(resource.getClass())) {
                if (field.isAnnotationPresent(Relationship.class)) {
                    continue;
                }
                JsonElement value = attributes.getAsJsonObject().get(nameOf(field));
                if (value != null && !(value.isJsonNull() && field.getType().isPrimitive())) {
                    set(resource, field, gson.fromJson(value, field.getGenericType()));
                }
            }
        }
        byKey.put(type + ":" + id, resource);
        sources.put(resource, object);
        return resource;
    }

    private void link(Resource resource, JsonObject object, Map<String, Resource> byKey) {
        JsonElement relationships = object.get("relationships");
        if (relationships == null || !relationships.isJsonObject()) {
            return;
        }
        for (Field field : fields(resource.getClass())) {
            Relationship relationship = field.getAnnotation(Relationship.class);
            if (relationship == null) {
                continue;
            }
            JsonElement related = relationships.getAsJsonObject().get(relationship.value());
            if (related == null || !related.isJsonObject()) {
                continue;
            }
            JsonElement linkage = related.getAsJsonObject().get("data");
            if (linkage == null || linkage.isJsonNull()) {
                continue;
            }
            if (List.class.isAssignableFrom(field.getType())) {
                List<Resource> linked = new ArrayList<>();
                JsonArray identifiers = linkage.isJsonArray() ? linkage.getAsJsonArray() : new JsonArray();
                if (linkage.isJsonObject()) {
                    identifiers.add(linkage);
                }
                for (JsonElement identifier : identifiers) {
                    Resource target = byKey.get(key(identifier.getAsJsonObject()));
                    if (target != null) {
                        linked.add(target);
                    }
                }
                set(resource, field, linked);
            } else if (linkage.isJsonObject()) {
                Resource target = byKey.get(key(linkage.getAsJsonObject()));
                if (target != null && field.getType().isInstance(target)) {
                    set(resource, field, target);
                }
            }
        }
    }

    private static String key(JsonObject identifier) {
        return string(identifier.get("type")) + ":" + string(identifier.get("id"));
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String nameOf(Field field) {
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        return serializedName != null ? serializedName.value() : field.getName();
    }

    /** The instance fields of the class and its superclasses below Resource. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Resource.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void set(Object target, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new JsonParseException("Cannot set " + field.getName(), e);
        }
    }
}
