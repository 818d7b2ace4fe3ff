/*
 * Builds the ordered list of ad slots for a placement position; each slot pairs that position with
 * a network code and an ad type code. Positions that share a setup fall through to one case. A
 * position with no case gets an empty list, never null.
 */
package com.mellefen.app.adkit.common.config;

import com.mellefen.app.adkit.ads.slot.AdSlot;

import java.util.ArrayList;

public class AdSlotFactory {

    // AdSlot arguments: position, ad network, ad type
    public static ArrayList<AdSlot> createAdSlots(int position) {

        ArrayList<AdSlot> adSlots = new ArrayList<>();

        // Slots are appended in the order written. For example, position 7 yields networks 2, 11,
        // 15, 14 and 3 (fb, adx, appnext, mopub and admob in AdTracker's naming), all with type 4
        // (int).
        switch (position) {
            case 3: {
                addSlot(adSlots, new AdSlot(position, 0, 1));
                break;
            }
            case 10:
            case 4:
            case 11:
            case 23:
            case 48:
            case 50:
            case 46:
            case 12: {
                addSlot(adSlots, new AdSlot(position, 11, 1));
                addSlot(adSlots, new AdSlot(position, 15, 3));
                break;
            }
            // These positions get type 4, which AdTracker names int, from networks 11 and 15.
            case 27:
            case 24:
            case 26:
            case 25:
            case 47: {
                addSlot(adSlots, new AdSlot(position, 11, 4));
                addSlot(adSlots, new AdSlot(position, 15, 4));
                break;
            }
            case 51:
            case 49:
            case 62:
            case 7:
            case 8: {
                addSlot(adSlots, new AdSlot(position, 2, 4));
                addSlot(adSlots, new AdSlot(position, 11, 4));
                addSlot(adSlots, new AdSlot(position, 15, 4));
                addSlot(adSlots, new AdSlot(position, 14, 4));
                addSlot(adSlots, new AdSlot(position, 3, 4));
                break;
            }
            // The same positions BottomPositions reports as bottom; the first slot here is type 7,
            // and the rest use types 2 and 3.
            case 32:
            case 29:
            case 31:
            case 28:
            case 63: {
                addSlot(adSlots, new AdSlot(position, 2, 7));
                addSlot(adSlots, new AdSlot(position, 11, 2));
                addSlot(adSlots, new AdSlot(position, 15, 3));
                addSlot(adSlots, new AdSlot(position, 14, 3));
                break;
            }
            case 61:
            case 64: {
                addSlot(adSlots, new AdSlot(position, 2, 3));
                addSlot(adSlots, new AdSlot(position, 11, 1));
                addSlot(adSlots, new AdSlot(position, 15, 3));
                addSlot(adSlots, new AdSlot(position, 14, 3));
                break;
            }
        }
        return adSlots;
    }

    private static void addSlot(ArrayList<AdSlot> adSlots, AdSlot slot) {
        if (adSlots != null) {
            adSlots.add(slot);
        }
    }
}
