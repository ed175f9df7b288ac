package com.solvelix.alphablitz;

/**
 * Reads JSON text into the entity tree (JsonObject, JsonArray2, JsonBoolean2, Entity) that
 * SkeletonJson walks. The text is read by JsonParser and its value tree is copied over.
 */
class EntityParser {

    /**
     * The root entity of the text, or null when the text is not well-formed JSON.
     */
    public static Entity parse(String text) {
        JsonValue value = new JsonParser().parse(text).value;
        return value != null ? EntityParser.toEntity(value) : null;
    }

    static Entity toEntity(JsonValue value) {
        if (value instanceof DataMap) {
            JsonObject object = new JsonObject().init();
            GeNodeStack nodes = new GeNodeStack().setHead(((DataMap) value).lastNode());
            while (nodes.hasNext()) {
                GeNode node = nodes.pop();
                object.put(node.name, EntityParser.toEntity(node.value));
            }
            return object;
        } else if (value instanceof JsonArray) {
            JsonArray2 array = new JsonArray2().init();
            ObjectList values = ((JsonArray) value).values;
            for (int i = 0; i < values.size(); i++) {
                array.addChild(EntityParser.toEntity(values.get(i)));
            }
            return array;
        } else if (value instanceof JsonBoolean) {
            return new JsonBoolean2().init(value.asBoolean());
        } else if (value instanceof JsonString2) {
            return new Entity().initText(3, value.asString());
        } else if (value instanceof JsonString) {
            return new Entity().initText(4, value.asString());
        }
        return new Entity().initEntity();
    }
}
