/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.style.expressions.Expression,
 * 9.x API). The SDK is native and cannot load on the JVM; an expression keeps its operator and
 * arguments, and toString gives its style JSON form, e.g. ["/", ["get", "mag"], 4.0].
 * The stand-in does not evaluate expressions.
 */
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.Gson;

public class Expression {

    private final String operator;
    private final Object[] arguments;

    private Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(Number number) {
        return new Expression(null, number);
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    public static Expression division(Expression first, Expression second) {
        return new Expression("/", first, second);
    }

    @Override
    public String toString() {
        if (operator == null) {
            return String.valueOf(arguments[0]);
        }
        StringBuilder builder = new StringBuilder("[").append(new Gson().toJson(operator));
        for (Object argument : arguments) {
            builder.append(", ").append(argument instanceof Expression ? argument.toString() : new Gson().toJson(argument));
        }
        return builder.append("]").toString();
    }
}
