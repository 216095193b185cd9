/*
 * Lets any item type be placed in an IndexableLayout by exposing the text its pinyin and group
 * letter are taken from.
 */
package com.garderio.repairmerchant.indexablerv;

/**
 * An item of an IndexableLayout list: the text it is indexed and sorted by (e.g. a city name).
 */
public interface IndexableEntity {

    String getFieldIndexBy();
}
