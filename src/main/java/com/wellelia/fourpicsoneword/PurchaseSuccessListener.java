/*
 * Handles each purchase the store reports as successful; GameSetup.onReady registers it. It picks
 * a player if none is active, credits the matching amount through GameDatabase.updateGold, then
 * closes the reward dialog, refreshes the board and logs the purchase to analytics.
 */
package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.InAppPurchase.Purchase;
import com.wellelia.pixelengine.listeners.ItemCallback;

/**
 * Credits purchased coins to the current player and saves them. The product IDs are compared in
 * branch order, and unknown IDs add nothing but still refresh the UI and are tracked.
 */
class PurchaseSuccessListener extends ItemCallback
{
    final GameSetup owner;

    PurchaseSuccessListener(GameSetup owner)
    {
        this.owner = owner;
    }

    @Override
    public void accept(Purchase purchase)
    {
        // A purchase restored at start can arrive before a player is chosen: the first player
        // gets it.
        if (GameController.currentPlayer == null && GameController.players != null
                && !GameController.players.isEmpty())
        {
            GameController.currentPlayer = GameController.players.get(0);
        }
        // IDs for other platforms stay null, and equals(null) is false, so only the active store's
        // products can match; the first matching branch wins.
        if (purchase.getProductId().equals(GameController.productId300))
        {
            // Credits go to bonusCoins, not coins, and are saved at once with updateGold.
            GameController.currentPlayer.bonusCoins += 300;
            ((GameDatabase) ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);

            PlatformUtils.showAlertDialog("Thanks for purchasing 300 coins!");
            ObjectRegistry.soundSystem.play(SoundEffects.coinSound, false);
        }
        else if (purchase.getProductId().equals(GameController.productId400))
        {
            GameController.currentPlayer.bonusCoins += 400;
            ((GameDatabase) ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);

            PlatformUtils.showAlertDialog("Thanks for purchasing 400 coins!");
            ObjectRegistry.soundSystem.play(SoundEffects.coinSound, false);
        }
        else if (purchase.getProductId().equals(GameController.productId800))
        {
            GameController.currentPlayer.bonusCoins += 800;
            ((GameDatabase) ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);

            PlatformUtils.showAlertDialog("Great deal! Thanks for purchasing 800 coins");
            ObjectRegistry.soundSystem.play(SoundEffects.coinSound, false);
        }
        else if (purchase.getProductId().equals(GameController.productId1200))
        {
            GameController.currentPlayer.bonusCoins += 1200;
            ((GameDatabase) ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);

            PlatformUtils.showAlertDialog("Great deal! Thanks for purchasing 1200 coins");
            ObjectRegistry.soundSystem.play(SoundEffects.coinSound, false);
        }
        // Google Play's reserved test product
        else if (purchase.getProductId().equals("android.test.purchased"))
        {
            // Credits 100 coins with an alert but, unlike the other products, plays no coin sound.
            GameController.currentPlayer.bonusCoins += 100;
            ((GameDatabase) ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);

            PlatformUtils.showAlertDialog("Thanks for purchasing 100 coins!");
        }
        // These steps run after every purchase, matched or not. Each one is null-checked, so the
        // listener still finishes when that object is absent.
        if (GameController.rewardDialog != null)
        {
            GameController.rewardDialog.exit();
        }
        if (GameController.boardView != null)
        {
            GameController.boardView.refreshLevelInfo();
        }
        if (ObjectRegistry.analytics != null)
        {
            ObjectRegistry.analytics.logPurchase(purchase);
        }
    }
}
