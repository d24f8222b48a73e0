/*
 * Declares a getter and setter pair for each of seven level fields: packId, levelNum and set as
 * ints, three strings and one boolean.
 */
package io.realm;

public interface LevelRealmRealmProxyInterface {
    public int realmGet$packId();
    public void realmSet$packId(int value);
    public int realmGet$levelNum();
    public void realmSet$levelNum(int value);
    public String realmGet$mixedWord();
    public void realmSet$mixedWord(String value);
    public String realmGet$answer();
    public void realmSet$answer(String value);
    public String realmGet$letterHint();
    public void realmSet$letterHint(String value);
    public boolean realmGet$answerState();
    public void realmSet$answerState(boolean value);
    /**
     * The field here is named set, so its accessors read realmGet$set and realmSet$set.
     */
    public int realmGet$set();
    public void realmSet$set(int value);
}
