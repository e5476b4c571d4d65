package app.model;

/**
 * One item that a ViewLauncher opens.
 */
public class Item {
}
