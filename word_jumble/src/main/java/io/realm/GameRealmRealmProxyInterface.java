/*
 * Declares a getter and setter pair, named with the realmGet$ and realmSet$ prefixes, for each of
 * six game fields: an int id, three strings and two booleans.
 */
package io.realm;

public interface GameRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public String realmGet$category();
    public void realmSet$category(String value);
    /**
     * The two boolean pairs close the list, each reading and writing the same primitive type.
     */
    public boolean realmGet$enabled();
    public void realmSet$enabled(boolean value);
    public boolean realmGet$thumbState();
    public void realmSet$thumbState(boolean value);
}
