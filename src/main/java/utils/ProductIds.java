package utils;

/** Ids of the paid products that the purchase checks name. */
public class ProductIds {
    public final String golId = "gold";
    public final String plaId = "platinum";
}
