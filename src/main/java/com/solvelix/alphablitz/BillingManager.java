/*
 * Runs in-app purchases on top of BillingStore, with all state held in static fields. Items are
 * registered first, and initialize then hands them to the store. After that, update is called
 * repeatedly: it polls the store's init, query, owned and buy states, where -1 means not ready
 * yet, and forwards each result to a callback. When the store reports a pending transaction,
 * update posts it to the game server with this class's single instance as the response handler.
 * onResponse finishes the transaction and clears the pending fields so update can take the next
 * one.
 */
package com.solvelix.alphablitz;

class BillingManager implements HttpResponseHandler
{

/**
 * Object passed to ServerRequests as the response handler; isBusy reports busy while it is still
 * null.
 */
static BillingManager instance;
static String gameId;
static String currency;
static String userKey;
static ScoreService callback;
static Product[] items;
/**
 * Set by initialize and cleared once update sees an init state above -1; purchase refuses to start
 * while it is set.
 */
static boolean purchasePending = false;
/**
 * Set by startPurchaseFlow and cleared when update sees a query state above -1.
 */
static boolean restorePending;
/**
 * Registration list filled by registerItem; initialize sizes items from it and getItemNameByKey
 * searches it.
 */
static ShopItemList addItem;
/**
 * Sku-to-item map that loadItems fills from the valid items.
 */
static ItemIndex itemIndex;
static ShopItem2[] availableItems = null;
/**
 * loadItems puts type 1 items here and type 2 items in nonConsumableItems; only type 2 items are
 * marked owned after a successful buy.
 */
static ShopItem2[] consumableItems = null;
static ShopItem2[] nonConsumableItems = null;
/**
 * Token of the transaction being verified with the server; update takes a new transaction only
 * while this is empty.
 */
static String pendingOrderId;
static String pendingSku;
/**
 * onResponse ignores any response whose request is not this one.
 */
static HttpRequest pendingRequest = null;
static boolean purchaseInFlight = false;
static boolean restoreRequested = false;
/**
 * Token seen while a purchase was in flight; it is passed to the purchase callback and stays "" if
 * no token was seen.
 */
static String lastOrderId;
/**
 * One-shot listeners: update clears each one before invoking it, so the listener can register a
 * new one.
 */
static MultiInvoker restoreCallback = null;
static ShopItem2 currentItem = null;
static Invoker purchaseCallback = null;

/**
 * Must run before initialize, because initialize builds the store's product array from the items
 * registered so far.
 */
public static void registerItem( String sku, String productId, int type, String description, String title, int itemId )
{
    ShopItem2 item = ( new ShopItem2() ).self();
    item.sku = sku;
    item.itemId = itemId;
    item.productId = productId;
    item.description = description;
    item.title = title;
    item.type = type;
    addItem.add( item );
}

public final BillingManager self()
{
    return this;
}

public static int initialize( ScoreService callback, String gameId, String currency, String userKey )
{
    instance = ( new BillingManager() ).self();
    BillingManager.gameId = gameId;
    BillingManager.currency = currency;
    BillingManager.userKey = userKey;
    BillingManager.callback = callback;
    // Slots hold the registered objects themselves, so the productId default set below also
    // changes the registered item.
    items = new Product[addItem.size()];

    for ( int i = 0; i < addItem.size(); i++ )
    {
        ShopItem2 slot = addItem.get( i );

        // Items without a store product id use their sku
        if ( slot.productId.length() == 0 )
        {
            slot.productId = slot.sku;
        }

        items[i] = slot;
    }

    // The store reports the result later; update() polls for it
    purchasePending = true;
    BillingStore.initialize( items );

    if ( callback != null && !purchasePending )
    {
        callback.getSlot( 0 );
    }

    return 0;
}

public static int setUserKey( String value )
{
    userKey = value;
    return 0;
}

public static int setCurrency( String value )
{
    BillingManager.currency = value;
    return 0;
}

public static ShopItem2 findItemBySku( String sku )
{
    return itemIndex.get( sku );
}

/**
 * Rebuilds the three arrays from items the store marked valid; update calls it whenever the init
 * or query state is 0.
 */
public static int loadItems()
{
    ShopItemList act = ( new ShopItemList() ).init();
    ShopItemList planet = ( new ShopItemList() ).init();
    ShopItemList item = ( new ShopItemList() ).init();
    ArrayIterator8 slot = addItem.iterator();

    while ( slot.hasNext() )
    {
        ShopItem2 path = slot.next();

        if ( path.valid )
        {
            act.add( path );
            itemIndex.put( path.sku, path );

            if ( path.type == 1 )
            {
                planet.add( path );
            }

            if ( path.type == 2 )
            {
                item.add( path );
            }
        }
    }

    availableItems = act.toArray();
    consumableItems = planet.toArray();
    nonConsumableItems = item.toArray();
    return 0;
}

/**
 * Maps a store product id back to the game sku by linear search, returning the first match or ""
 * when none matches. For example, an item registered with sku "coins" and an empty productId has
 * productId "coins" after initialize, so looking up "coins" returns "coins".
 */
public static String getItemNameByKey( String sku )
{
    String result = "";
    int count = addItem.size();

    for ( int i = 0; i < count; i++ )
    {
        ShopItem2 item = addItem.get( i );

        if ( item.productId.compareTo( sku ) == 0 )
        {
            result = item.sku;
            break;
        }
    }

    return result;
}

public static int update()
{
    int state;

    // Each block polls one store operation independently, so several results can be delivered in
    // one call.
    if ( purchasePending )
    {
        state = BillingStore.getInitState();

        if ( state > -1 )
        {
            if ( state == 0 )
            {
                loadItems();
            }

            purchasePending = false;

            if ( callback != null )
            {
                callback.getSlot( state );
            }
        }
    }

    if ( restorePending )
    {
        state = BillingStore.getQueryState();

        if ( state > -1 )
        {
            if ( state == 0 )
            {
                loadItems();
            }

            restorePending = false;

            if ( callback != null )
            {
                callback.queryRank( state );
            }
        }
    }

    // Takes a new store transaction only when no server check is outstanding.
    if ( pendingOrderId.length() == 0 && BillingStore.hasPendingTransactions() )
    {
        pendingOrderId = BillingStore.getPurchaseToken();

        if ( pendingOrderId.length() != 0 )
        {
            // Records the token for the purchase callback only when the purchase was started
            // through purchase().
            if ( purchaseInFlight )
            {
                lastOrderId = pendingOrderId;
            }

            // With no game id there is no server to ask, so the transaction is finished at once as
            // handled and not failed.
            if ( gameId.length() != 0 )
            {
                // Send the purchase to the server for verification
                pendingSku = getItemNameByKey( BillingStore.getProductId() );
                String purchaseKey = BillingStore.getPurchaseKey();
                // Example: sku "gems", token "T1", itemId 7 and user key "u" give
                // "&sku=gems&id=T1&it=7&us=u&as=GP".
                String query = "&sku=" + pendingSku + "&id=" + pendingOrderId;

                if ( pendingSku.length() != 0 )
                {
                    ShopItem2 item = findItemBySku( pendingSku );

                    if ( item != null )
                    {
                        if ( item.itemId != -1 )
                        {
                            query = query + "&it=" + String.valueOf( item.itemId );
                        }
                    }
                }

                if ( userKey.length() != 0 )
                {
                    query = query + "&us=" + userKey;
                }

                query = query + "&as=GP";
                pendingRequest = ServerRequests.createPostRequest( gameId, query, purchaseKey, currency, instance, true );
            }
            else
            {
                BillingStore.finishTransaction( true, false );
                pendingOrderId = "";
            }
        }
    }

    if ( restoreRequested )
    {
        state = BillingStore.getOwnedState();

        if ( state > -1 )
        {
            restoreRequested = false;
            ShopItemList owned = ( new ShopItemList() ).init();
            ShopItem2[] candidates;
            ShopItem2 candidate;

            // Only a state of 0 fills the owned list; any other state is delivered with an empty
            // array.
            if ( state == 0 )
            {
                candidates = nonConsumableItems;

                for ( int i = 0; i < StringUtil.lengthOf( candidates ); i++ )
                {
                    candidate = candidates[i];

                    if ( candidate.owned )
                    {
                        owned.add( candidate );
                    }
                }
            }

            if ( restoreCallback != null )
            {
                MultiInvoker listener = restoreCallback;
                restoreCallback = null;
                listener.invokeAll( state, owned.toArray() );
            }
        }
    }

    // Runs after the transaction block, so a token seen in the same call is already in
    // lastOrderId.
    if ( purchaseInFlight )
    {
        state = BillingStore.getBuyState();

        if ( state > -1 )
        {
            purchaseInFlight = false;

            if ( state == 0 && currentItem.type == 2 )
            {
                currentItem.owned = true;
            }

            if ( purchaseCallback != null )
            {
                Invoker listener = purchaseCallback;
                purchaseCallback = null;
                listener.invoke( state, currentItem, lastOrderId );
            }
        }
    }

    return 0;
}

public static int restorePurchases()
{
    BillingStore.dispose();
    return 0;
}

public static boolean hasAvailableItems()
{
    return StringUtil.lengthOf( availableItems ) > 0;
}

/**
 * The result arrives through update, which reloads the items on state 0 and passes the state to
 * callback.queryRank.
 */
public static int startPurchaseFlow()
{
    restorePending = true;
    BillingStore.queryProducts();
    return 0;
}

public static boolean isBusy()
{
    // Also true before initialize has run, because instance is still null then.
    return BillingStore.hasPendingTransactions() || instance == null || purchasePending || restorePending || restoreRequested || purchaseInFlight;
}

/**
 * While a purchase is in flight, a second call returns without invoking its callback. Otherwise,
 * if the store is still initializing or querying, or the sku is unknown, the callback gets state 1
 * and a null item at once; on a start, the outcome arrives later through update.
 */
public static int purchase( String sku, Invoker callback )
{
    if ( !purchaseInFlight )
    {
        if ( !purchasePending && !restorePending )
        {
            currentItem = null;
            currentItem = findItemBySku( sku );

            if ( currentItem != null )
            {
                purchaseCallback = callback;
                lastOrderId = "";
                purchaseInFlight = true;
                BillingStore.buyProduct( currentItem );
                return 0;
            }
        }

        if ( callback != null )
        {
            callback.invoke( 1, ( ShopItem2 )null, "" );
        }
    }

    return 0;
}

@Override
public final void onResponse( HttpRequest request )
{
    if ( request == pendingRequest )
    {
        pendingRequest = null;
        boolean failed = true;
        boolean handled = false;

        // The reply counts as failed unless the status is 200 and the body is non-empty and starts
        // with "{".
        if ( request.getStatusCode() == 200 && request.getBody().length() != 0 && StringUtil.substringRange( request.getBody(), 0, 1 ).compareTo( "{" ) == 0 )
        {
            failed = false;
        }

        if ( !failed )
        {
            DataMap data = ( new DataMap() ).parse( request.getBody() );

            if ( data.getInt( "OK", 0 ) == 1 )
            {
                int errorCode = data.getInt( "e", 0 );
                data.getString( "m", "" );
                int uc = data.getInt( "uc", 0 );
                int pc = data.getInt( "pc", 0 );
                IntEqualList itList = ( new IntEqualList() ).init();
                IntEqualList iqList = ( new IntEqualList() ).init();
                IntEqualList ibList = ( new IntEqualList() ).init();
                int it = data.getInt( "it", 0 );
                int iq = data.getInt( "iq", 0 );
                int ib = data.getInt( "ib", 0 );

                // The single it/iq/ib entry is used only when all three values are non-zero.
                if ( it != 0 && iq != 0 && ib != 0 )
                {
                    itList.add( it );
                    iqList.add( iq );
                    ibList.add( ib );
                }

                JsonArray its = data.getArray( "its" );
                JsonArray iqs = data.getArray( "iqs" );
                JsonArray ibs = data.getArray( "ibs" );

                // The arrays are appended only when all three exist and have the same non-zero
                // length, e.g. its [5,6], iqs [1,2], ibs [3,4] add the pairs index by index.
                if ( its != null && iqs != null && ibs != null && its.size() > 0 && iqs.size() == its.size() && ibs.size() == iqs.size() )
                {
                    int count = its.size();

                    for ( int i = 0; i < count; i++ )
                    {
                        itList.add( its.getInt( i, 0 ) );
                        iqList.add( iqs.getInt( i, 0 ) );
                        ibList.add( ibs.getInt( i, 0 ) );
                    }
                }

                // Only error code 104 counts as handled; any other reply, or one without OK equal
                // to 1, finishes the transaction unhandled.
                if ( errorCode == 104 )
                {
                    if ( callback != null )
                    {
                        callback.submitScore( pendingOrderId, pendingSku, uc, pc, itList, ibList, iqList );
                    }

                    handled = true;
                }
            }
        }

        // Runs for every matching response, so the store transaction is always finished and the
        // pending fields are reset for update.
        BillingStore.finishTransaction( handled, failed );
        pendingOrderId = "";
        pendingSku = "";
    }
}

}
