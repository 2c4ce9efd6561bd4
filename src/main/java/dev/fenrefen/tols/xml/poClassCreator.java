package dev.fenrefen.tols.xml;

public class poClassCreator {
}
