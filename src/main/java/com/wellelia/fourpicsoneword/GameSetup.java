/*
 * Builds the game's runtime objects once the engine is ready and, when in-app purchases are
 * enabled, wires up the store for the current platform. onReady first installs the object manager
 * and database in ObjectRegistry, then constructs the screens and the fade layer into
 * GameController's statics. The purchase branch chooses Google billing, the Amazon store or
 * Fortumo for Nook, gives it that platform's product IDs, attaches four listeners and starts it.
 */
package com.wellelia.fourpicsoneword;

import android.content.Context;

import com.wellelia.fourpicsoneword.screens.BackdropScreen;
import com.wellelia.fourpicsoneword.screens.GameDialog;
import com.wellelia.fourpicsoneword.screens.GameScreen;
import com.wellelia.fourpicsoneword.screens.GameScreen2;
import com.wellelia.fourpicsoneword.screens.HelpScreen;
import com.wellelia.fourpicsoneword.screens.MoreLevelsLayer;
import com.wellelia.fourpicsoneword.screens.VictoryScreen;
import com.wellelia.fourpicsoneword.screens.WinScreen;
import com.wellelia.pixelengine.EngineBootstrap;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Platform;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.InAppPurchase.AmazonIAPStore;
import com.wellelia.pixelengine.InAppPurchase.BillingService;
import com.wellelia.pixelengine.InAppPurchase.FortumoBilling;
import com.wellelia.pixelengine.InAppPurchase.GoogleBilling;
import com.wellelia.pixelengine.InAppPurchase.ProductCatalog;
import com.wellelia.pixelengine.InAppPurchase.SkuDetails;
import com.wellelia.pixelengine.layers.FadeLayer;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything onReady creates is published through ObjectRegistry and GameController statics rather
 * than kept in fields of this class.
 */
public class GameSetup extends EngineBootstrap
{
    public GameSetup(Context context)
    {
        super(context);
    }

    @Override
    public void onReady()
    {
        ObjectRegistry.objectManager = new ObjectManager(100);
        ObjectRegistry.gameDatabase = new GameDatabase(ObjectRegistry.context, 2);

        // After these lines the screen fields of GameController are non-null. ViewResizeTask
        // null-checks them so that it can run before they exist.
        GameController.mainMenu = new GameScreen2();
        GameController.boardView = new GameScreen();
        GameController.helpScreen = new HelpScreen();
        GameController.winScreen = new VictoryScreen();
        GameController.gameCompletedScreen = new WinScreen();
        GameController.moreLevelsLayer = new MoreLevelsLayer();
        GameController.rewardDialog = new GameDialog();
        GameController.backdrop = new BackdropScreen();
        GameController.fadeLayer = new FadeLayer();

        // Each branch fills only its own product ID pair and productIds. Fields for the other
        // platforms stay null, so PurchaseSuccessListener never matches them.
        if (PixelEngineSettings.iapEnabled)
        {
            if (PixelEngineSettings.platform.equals(Platform.android))
            {
                GameController.productId300 = "4picscoins300";
                GameController.productId1200 = "4picscoins1200";
                // The Google list also carries the reserved test ID, which PurchaseSuccessListener
                // credits with 100 coins.
                GameController.productIds = Arrays.asList(new String[] { GameController.productId300,
                        GameController.productId1200, "android.test.purchased" });
                ObjectRegistry.pixelIAP = new GoogleBilling(ObjectRegistry.context,
                        "YOUR_GOOGLE_PLAY_LICENSE_KEY");
                ObjectRegistry.pixelIAP.setProductIds(GameController.productIds);
            }
            else if (PixelEngineSettings.platform.equals(Platform.amazon))
            {
                GameController.productId300 = "4picscoins300";
                GameController.productId1200 = "4picscoins1200";
                GameController.productIds = Arrays.asList(new String[] { GameController.productId300,
                        GameController.productId1200 });
                ObjectRegistry.pixelIAP = new AmazonIAPStore();
                ObjectRegistry.pixelIAP.setProductIds(GameController.productIds);
            }
            else if (PixelEngineSettings.platform.equals(Platform.nook))
            {
                GameController.productId400 = "coins400";
                GameController.productId800 = "coins800";
                GameController.productIds = Arrays.asList(new String[] { GameController.productId400,
                        GameController.productId800 });
                // For Nook, the products are registered in the BillingService catalog as
                // SkuDetails built from JSON before FortumoBilling is created.
                ProductCatalog catalog = BillingService.getCatalog();
                try
                {
                    JSONObject coins400 = new JSONObject();
                    coins400.put("productId", GameController.productId400);
                    coins400.put("type", "consumable");
                    coins400.put("price", "1.99");
                    coins400.put("title", "400 Coins");
                    coins400.put("description", "400 Coins");
                    coins400.put("serviceID", "YOUR_SERVICE_ID_400");
                    coins400.put("inAppSecret", "YOUR_IN_APP_SECRET_400");
                    catalog.addProduct(new SkuDetails(coins400));
                    JSONObject coins800 = new JSONObject();
                    coins800.put("productId", GameController.productId800);
                    coins800.put("type", "consumable");
                    coins800.put("price", "2.99");
                    coins800.put("title", "800 Coins");
                    coins800.put("description", "800 Coins");
                    coins800.put("serviceID", "YOUR_SERVICE_ID_800");
                    coins800.put("inAppSecret", "YOUR_IN_APP_SECRET_800");
                    catalog.addProduct(new SkuDetails(coins800));
                }
                catch (JSONException e)
                {
                }
                // Reached whether or not the catalog entries were added; a JSONException skips the
                // products not yet added.
                ObjectRegistry.pixelIAP = new FortumoBilling("com.wellelia.fourpicsoneword.PAYMENT_BROADCAST_PERMISSION");
                ObjectRegistry.pixelIAP.setProductIds(GameController.productIds);
            }

            // The listeners are attached before start(), and each is given this as its owner.
            ObjectRegistry.pixelIAP.setPurchaseListener(new PurchaseSuccessListener(this));
            ObjectRegistry.pixelIAP.setFailureListener(new EmptyPurchaseListener(this));
            ObjectRegistry.pixelIAP.setOwnedItemsListener(new PremiumCheckListener(this));
            ObjectRegistry.pixelIAP.setInventoryListener(new InventoryLogTask(this));
            ObjectRegistry.pixelIAP.start();
        }
    }
}
