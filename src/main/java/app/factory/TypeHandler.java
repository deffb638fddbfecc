package app.factory;

public interface TypeHandler {
}
