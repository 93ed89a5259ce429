/*
 * Wraps the gift list in one private field; gifts stays null until it is set.
 */
package com.cyrofen.base.entity.gift;

import java.util.List;

/** The gift list answer. */
public class GiftDialogApiEntity {

    private List<GiftDialogEntity> gifts;

    public List<GiftDialogEntity> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftDialogEntity> gifts) {
        this.gifts = gifts;
    }
}
