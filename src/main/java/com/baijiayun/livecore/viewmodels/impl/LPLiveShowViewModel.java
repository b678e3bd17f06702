/*
 * Keeps a live show's running like count, per-type gift totals and a paged product list, and
 * publishes each change on its own PublishSubject. Nothing listens to the room server until
 * start() subscribes to its broadcasts. The web API calls for the like total and for product pages
 * can be made at any time and report failures to the room error listener. Every handler, from the
 * server or the API, runs on the Android main thread through observeOn, so the counters, map and
 * list are only touched there and use no locks. Sending a like, gift or shelf request changes
 * nothing here; state moves only when a broadcast or an API reply arrives.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPException;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPLiveGiftModel;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * A live show's likes, gifts and shop. Likes, gifts and shelf changes go round the room on the
 * room server ("live_like", "live_gift", "product_shelf_change"); the like total so far and the
 * products, a page at a time, come from the live API. Gifts are summed by type.
 */
public class LPLiveShowViewModel extends LPBaseViewModel implements LiveShowVM {
    /**
     * Products are asked for 20 at a time, so with a total of 45, pages 1, 2 and 3 are needed, the
     * last holding 5.
     */
    private static final int PAGE_SIZE = 20;
    /** A request to the live API that failed without an error code of the API's. */
    private static final int ERROR_REQUEST = -1;

    /**
     * Loaded products in page order; handed out only as copies through getSellProductsAll.
     */
    private final List<LPLiveProductModel> products = new ArrayList<>();
    /**
     * Gift totals keyed by gift type, in the order each type was first seen.
     */
    private final Map<Integer, LPLiveGiftModel> giftAll = new LinkedHashMap<>();
    private final PublishSubject<List<LPLiveProductModel>> sellProducts = PublishSubject.create();
    private final PublishSubject<Integer> productCount = PublishSubject.create();
    private final PublishSubject<Integer> likeCountChange = PublishSubject.create();
    private final PublishSubject<Map<Integer, LPLiveGiftModel>> giftChange = PublishSubject.create();
    private final PublishSubject<List<LPLiveGiftModel>> sendGift = PublishSubject.create();
    /**
     * The API's total plus every broadcast increment since it was fetched.
     */
    private int likeCount;
    private int productTotal;
    /**
     * loadedPage is the last page that arrived (0 before any), productTotal the total the API last
     * reported, and loading is true while a page request is pending.
     */
    private int loadedPage;
    private boolean loading;

    public LPLiveShowViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public void start() {
        LPRoomServer roomServer = getLPSDKContext().getRoomServer();
        compositeDisposable.add(roomServer.observableOf("live_like", JsonObject.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(like -> {
                    // Each broadcast adds its count to the running total: 100 from
                    // requestLiveLikeCount plus a "live_like" of 3 gives 103.
                    likeCount += like.get("count").getAsInt();
                    likeCountChange.onNext(likeCount);
                }));
        // Parsing happens before observeOn, so it runs on the server's thread and only the model
        // reaches the main thread.
        compositeDisposable.add(roomServer.observableOf("live_gift", JsonObject.class)
                .map(message -> LPJsonUtils.parseJsonObject(message.get("gift"), LPLiveGiftModel.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGift));
        compositeDisposable.add(roomServer.observableOf("product_shelf_change", JsonObject.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(change -> {
                    // Products not yet loaded are ignored. A match has its shelf flag changed in
                    // place, and the whole list is sent again as a copy.
                    String productId = change.get("product_id").getAsString();
                    for (LPLiveProductModel product : products) {
                        if (productId.equals(product.getId())) {
                            product.setOnShelf(change.get("is_show").getAsBoolean());
                            sellProducts.onNext(getSellProductsAll());
                        }
                    }
                }));
    }

    private void onGift(LPLiveGiftModel gift) {
        // The first gift of a type starts a fresh total that holds only the type and the count;
        // later gifts add to it, so gifts of type 3 with counts 2 and 5 leave that total at 7.
        LPLiveGiftModel total = giftAll.get(gift.type);
        if (total == null) {
            total = new LPLiveGiftModel();
            total.type = gift.type;
            giftAll.put(gift.type, total);
        }
        total.count += gift.count;
        // Subscribers get a copy of the map, but the total objects in it are the same ones updated
        // here.
        giftChange.onNext(getGiftAll());
        // sendGift carries the single gift as received, not the total.
        sendGift.onNext(Collections.singletonList(gift));
    }

    @Override
    public Observable<List<LPLiveProductModel>> getObservableOfSellProducts() {
        return sellProducts;
    }

    @Override
    public Observable<Integer> getObservableOfProductCount() {
        return productCount;
    }

    @Override
    public Observable<Integer> getObservableOfLiveLikeCountChange() {
        return likeCountChange;
    }

    @Override
    public Observable<Map<Integer, LPLiveGiftModel>> getObservableOfGiftChange() {
        return giftChange;
    }

    @Override
    public Observable<List<LPLiveGiftModel>> getObservableOfSendGift() {
        return sendGift;
    }

    @Override
    public int getLiveLikeCount() {
        return likeCount;
    }

    @Override
    public List<LPLiveProductModel> getSellProductsAll() {
        return new ArrayList<>(products);
    }

    @Override
    public Map<Integer, LPLiveGiftModel> getGiftAll() {
        return new LinkedHashMap<>(giftAll);
    }

    @Override
    public int getProductCount() {
        return productTotal;
    }

    @Override
    public void requestChangeShelfState(String productId, boolean isShow) {
        JsonObject request = new JsonObject();
        request.addProperty("product_id", productId);
        request.addProperty("is_show", isShow);
        // The shelf state is not changed here; it changes when "product_shelf_change" comes back
        // for a loaded product.
        getLPSDKContext().getRoomServer().send("product_shelf_change_req", request);
    }

    /** Loads the first page again, in place of the products loaded. */
    @Override
    public void refreshProductList() {
        // Resetting loading lets page 1 go out even while another page is pending; page 1 clears
        // the list when it arrives.
        loadedPage = 0;
        loading = false;
        loadPage(1);
    }

    @Override
    public void requestSendLiveLike(int count) {
        JsonObject request = new JsonObject();
        request.addProperty("count", count);
        getLPSDKContext().getRoomServer().send("live_like_req", request);
    }

    @Override
    public void requestLiveLikeCount() {
        compositeDisposable.add(getLPSDKContext().getWebServer()
                .requestLiveLikeCount(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getRoomToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // The API's figure replaces the count rather than adding to it.
                    likeCount = count;
                    likeCountChange.onNext(likeCount);
                }, this::onRequestError));
    }

    @Override
    public void requestSendGift(LPLiveGiftModel giftModel) {
        JsonObject request = new JsonObject();
        request.add("gift", LPJsonUtils.gson.toJsonTree(giftModel));
        getLPSDKContext().getRoomServer().send("live_gift_req", request);
    }

    /** Nothing while a page is loading or once all products are loaded. */
    @Override
    public void requestNextPage() {
        // Before any page has arrived, loadedPage is 0, so the first call always loads page 1.
        // After that, with a total of 45 and 45 loaded, nothing is asked. Calls made while a page
        // is loading are dropped, not queued.
        if (loading || (loadedPage > 0 && products.size() >= productTotal)) {
            return;
        }
        loadPage(loadedPage + 1);
    }

    private void loadPage(int page) {
        loading = true;
        compositeDisposable.add(getLPSDKContext().getWebServer()
                .requestLiveProducts(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getRoomToken(), page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    loading = false;
                    // Page 1 replaces the list and any later page appends, so pages must arrive in
                    // order for the list to follow the server's order.
                    if (page == 1) {
                        products.clear();
                    }
                    products.addAll(LPJsonUtils.gson.<List<LPLiveProductModel>>fromJson(data.get("list"),
                            new TypeToken<List<LPLiveProductModel>>() {
                            }.getType()));
                    loadedPage = page;
                    // The total is read again on every page, so the end-of-list check in
                    // requestNextPage follows the server's latest count.
                    productTotal = data.get("total").getAsInt();
                    sellProducts.onNext(getSellProductsAll());
                    productCount.onNext(productTotal);
                }, error -> {
                    // Clearing the flag lets the same page be asked for again, since loadedPage
                    // stays at the last page that succeeded.
                    loading = false;
                    onRequestError(error);
                }));
    }

    private void onRequestError(Throwable error) {
        // An LPException passes its own LPError on; any other failure is wrapped with
        // ERROR_REQUEST and its message.
        getLPSDKContext().getRoomErrorListener().onError(error instanceof LPException ? ((LPException) error).getError()
                : new LPError(ERROR_REQUEST, error.getMessage()));
    }
}
