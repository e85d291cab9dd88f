// Stand-in for the JSON:API Retrofit converter com.gustavofao.jsonapi, which no registry here serves.
// Reads JSON:API bodies ({"data": {"type", "id", "attributes"}} or an array of them, and "errors")
// into a Models.JSONApiObject, or straight into one registered resource class, with the attributes
// set on the fields of the same name (or @SerializedName) through Gson. Writes a resource (or the
// first resource of a JSONApiObject) sent as a @Body as {"data": {"type", "id", "attributes"}}.
package com.gustavofao.jsonapi.Retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.gustavofao.jsonapi.Annotations.Type;
import com.gustavofao.jsonapi.Models.ErrorModel;
import com.gustavofao.jsonapi.Models.JSONApiObject;
import com.gustavofao.jsonapi.Models.Resource;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts Retrofit bodies to and from JSON:API documents. A response becomes a JSONApiObject
 * whose resources are instances of the class registered for their "type", or a plain Resource if
 * that type is not registered, with attributes copied onto matching fields by Gson. A request
 * becomes a single resource's type, id and non-null fields. Only "data", "type", "id",
 * "attributes" and "errors" are handled: unlike the library, which supports JSON:API relationships
 * and included resources, this stub neither reads nor writes them.
 */
public class JSONConverterFactory extends Converter.Factory {

    private static final MediaType JSON_API = MediaType.get("application/vnd.api+json");

    private final Gson gson = new Gson();
    private final Map<String, Class<? extends Resource>> classes = new HashMap<>();

    private JSONConverterFactory(Class<? extends Resource>[] resourceClasses) {
        for (Class<? extends Resource> resourceClass : resourceClasses) {
            Type type = resourceClass.getAnnotation(Type.class);
            classes.put(type != null ? type.value() : resourceClass.getSimpleName(), resourceClass);
        }
    }

    /** Resources are read into these classes by their @Type value. */
    @SafeVarargs
    public static JSONConverterFactory create(Class<? extends Resource>... resourceClasses) {
        return new JSONConverterFactory(resourceClasses);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(java.lang.reflect.Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == JSONApiObject.class) {
            return body -> read(body.string());
        }
        if (type instanceof Class && classes.containsValue(type)) {
            return body -> {
                for (Resource resource : read(body.string()).getData()) {
                    if (((Class<?>) type).isInstance(resource)) {
                        return resource;
                    }
                }
                return null;
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(java.lang.reflect.Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == JSONApiObject.class) {
            return (JSONApiObject document) -> RequestBody.create(JSON_API, write(document.getData().isEmpty() ? null : document.getData().get(0)));
        }
        if (type instanceof Class && Resource.class.isAssignableFrom((Class<?>) type)) {
            return (Resource resource) -> RequestBody.create(JSON_API, write(resource));
        }
        return null;
    }

    private JSONApiObject read(String json) {
        JsonObject document = JsonParser.parseString(json).getAsJsonObject();
        JSONApiObject result = new JSONApiObject();
        JsonElement data = document.get("data");
        if (data != null && data.isJsonArray()) {
            for (JsonElement element : data.getAsJsonArray()) {
                result.getData().add(resource(element.getAsJsonObject()));
            }
        } else if (data != null && data.isJsonObject()) {
            result.getData().add(resource(data.getAsJsonObject()));
        }
        JsonElement errors = document.get("errors");
        if (errors != null && errors.isJsonArray()) {
            for (JsonElement element : errors.getAsJsonArray()) {
                result.getErrors().add(gson.fromJson(element, ErrorModel.class));
            }
        }
        return result;
    }

    private Resource resource(JsonObject object) {
        String type = string(object.get("type"));
        Class<? extends Resource> resourceClass = classes.getOrDefault(type, Resource.class);
        Resource resource;
        try {
            resource = resourceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JsonParseException("Cannot create a resource of type " + type, e);
        }
        resource.setId(string(object.get("id")));
        resource.setType(type);
        JsonElement attributes = object.get("attributes");
        if (attributes != null && attributes.isJsonObject()) {
            for (Field field : fields(resourceClass)) {
                JsonElement value = attributes.getAsJsonObject().get(nameOf(field));
                if (value != null && !(value.isJsonNull() && field.getType().isPrimitive())) {
                    try {
                        field.setAccessible(true);
                        field.set(resource, gson.fromJson(value, field.getGenericType()));
                    } catch (IllegalAccessException e) {
                        throw new JsonParseException("Cannot set " + field.getName(), e);
                    }
                }
            }
        }
        return resource;
    }

    private String write(Resource resource) {
        JsonObject document = new JsonObject();
        if (resource == null) {
            document.add("data", null);
            return gson.toJson(document);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", resource.getType());
        if (resource.getId() != null) {
            data.addProperty("id", resource.getId());
        }
        JsonObject attributes = new JsonObject();
        for (Field field : fields(resource.getClass())) {
            try {
                field.setAccessible(true);
                Object value = field.get(resource);
                if (value != null) {
                    attributes.add(nameOf(field), gson.toJsonTree(value, field.getGenericType()));
                }
            } catch (IllegalAccessException e) {
                throw new JsonParseException("Cannot read " + field.getName(), e);
            }
        }
        data.add("attributes", attributes);
        document.add("data", data);
        return gson.toJson(document);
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
}
