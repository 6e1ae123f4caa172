package app.billing.catalog;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import app.billing.model.SkuHolder;
import app.data.AdGroup;
import app.data.ApiLoginItem;
import app.data.Product;
import app.lang.AppInit;
import app.net.bean.ResponseBean;
import billing.google.purchase.PurchaseBridge;
import log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Subscription counterpart of InAppCatalog. It keys groups by type and then rank, and takes SKU
 * ids from the brand field.
 */
public class SubsCatalog {

    // 그룹 아이템 정의 - 원본
    public List<ApiLoginItem> subscriptionGroups = null;

    // 그룹 타입별로 랭크와 그룹이 매핑되어 있는 정의 (그룹타입별 -> (랭크와 그룹))
    public final HashMap<Integer, HashMap<Integer, AdGroup>> groupsById = new HashMap<>();

    // 등록된 상품을 순서대로 가진다.
    public final HashMap<Integer, List<SkuHolder>> itemsByType = new HashMap<>();

    // 그룹을 순서대로 가진다. - tabs
    public final HashMap<Integer, List<AdGroup>> groupsByType = new HashMap<>();

    // the names SkuListManager reads them by
    public HashMap<Integer, List<SkuHolder>> getSkuHolders() { return itemsByType; }
    public HashMap<Integer, List<AdGroup>> getAdGroups() { return groupsByType; }
    public HashMap<Integer, HashMap<Integer, AdGroup>> getProducts() { return groupsById; }

    /**
     * 구독 상품 정보 수신 처리
     */
    public void onSkuDetails(String itemType, List<SkuDetails> details) {
        // Only subscription results are handled. They are stored under type 0 with unformatted
        // prices.
        if (TextUtils.equals(BillingClient.SkuType.SUBS, itemType)) {
            // 상품 아이템으로 변환 - 구독
            List<SkuHolder> result = buildSubscriptionItems(0, details, false);
            // 타입에 해당하는 아이템 목록을 저장한다.
            itemsByType.put(0, result);
        }
    }

    /**
     * Uses explicit comparisons rather than subtraction, so large values can't overflow. Equal
     * keys keep list order because the sort is stable.
     */
    public Comparator<AdGroup> groupOrderComparator = new Comparator<AdGroup>() {
        @Override
        public int compare(AdGroup o1, AdGroup o2) {
            if (o1.getSequence() < o2.getSequence()) {
                return -1;
            } else if (o1.getSequence() > o2.getSequence()) {
                return 1;
            }
            return 0;
        }
    };

    public Comparator<Product> itemOrderComparator = new Comparator<Product>() {
        @Override
        public int compare(Product o1, Product o2) {
            if (o1.getCode() < o2.getCode()) {
                return -1;
            } else if (o1.getCode() > o2.getCode()) {
                return 1;
            }
            return 0;
        }
    };

    public void handleLoadResult(ResponseBean<List<ApiLoginItem>> res) {
        // 처리 불가한경우
        if (!res.isSuccess()) {
            // 실패 로그
            Logger.INSTANCE.logDebug(AppInit.INSTANCE.getString3(30487));
            return;
        }
        if (res.getData() == null) {
            Logger.INSTANCE.logDebug(AppInit.INSTANCE.getString3(30488));
            return;
        }

        // Must be set before indexGroup, because findGroup reads it. Only group type 0 is indexed
        // and queried below.
        subscriptionGroups = res.getData();

        // 자료 구조 클리어
        groupsById.clear();
        itemsByType.clear();
        groupsByType.clear();
        // 그룹별로 타입을 구분한다.
        for (int i = 0; i < 1; i++) {
            // 탭 검색해서 그룹에 저장
            indexGroup(i);
        }

        // 그룹 아이템 id 목록 요청 - 구독 상품 검색용
        List<String> subs = getItemIds(0);
        // id 목록으로 상품 정보 요청
        PurchaseBridge.getInstance().querySkuDetails(BillingClient.SkuType.SUBS, subs);

    }

    /**
     * 그룹 타입별 그룹 인덱스 구성
     *
     * @param groupType 그룹 타입
     */
    public final void indexGroup(int groupType) {
        // A missing or empty type returns early, so groupsByType and groupsById then have no entry
        // for it.
        ApiLoginItem subs = findGroup(groupType);
        if (subs == null)
            return;
        // 그룹 검색
        List<AdGroup> groups = subs.getGroups();
        // 그룹 데이터가 없거나 비어있는 경우
        if (groups == null || groups.isEmpty())
            return;
        // 그룹 정렬
        Collections.sort(groups, groupOrderComparator);
        // 그룹 원본 등록(탭)
        groupsByType.put(groupType, groups);

        HashMap<Integer, AdGroup> groupIndex = new HashMap<>();
        // 그룹별로 랭크를 구분한다.
        for (int j = 0; j < groups.size(); j++) {
            // groupIndex is keyed by rank. When ranks repeat, the later group in sequence order
            // wins.
            AdGroup group = groups.get(j);
            if (group == null)
                continue;
            // 상품 아이템 정렬
            if (group.getItems() != null)
                Collections.sort(group.getItems(), itemOrderComparator);
            // 랭크별 그룹 등록
            groupIndex.put(group.getRank(), group);
        }
        Logger.INSTANCE.logDebug(String.format(AppInit.INSTANCE.getString3(30489), groupType, groupIndex.size()));
        // 그룹별 상품 인덱스를 갱신한다.
        groupsById.put(groupType, groupIndex);
    }

    /**
     * Returns the first group of this type. subscriptionGroups must already be set.
     */
    public ApiLoginItem findGroup(int groupId) {
        for (int i = 0; i < subscriptionGroups.size(); i++) {
            ApiLoginItem group = subscriptionGroups.get(i);
            if (group != null && group.getType() == groupId)
                return group;
        }
        return null;
    }

    /**
     * 상품 id 목록 요청
     */
    public List<String> getItemIds(int groupType) {
        // 각 그룹은 분리해서 처리
        HashMap<Integer, AdGroup> groupIndex = groupsById.get(groupType);
        // 그룹이 등록되어 있지 않은 경우
        if (groupIndex == null || groupIndex.isEmpty())
            return new ArrayList<>();
        // 기본은 첫번째 그룹을 처리 - zero index
        AdGroup group = groupIndex.get(0);
        // Only the rank 0 group supplies ids, and its brand field serves as the store SKU id.
        if (group == null || group.getItems() == null || group.getItems().isEmpty())
            return new ArrayList<>();
        // 등록된 아이템 id 목록
        List<String> subopt = new ArrayList<>();
        for (int i = 0; i < group.getItems().size(); i++) {
            Product itemDto = group.getItems().get(i);
            // 그룹데이터 유효성 체크
            if (itemDto == null)
                continue;
            subopt.add(itemDto.getBrand());
        }
        return subopt;
    }

    public List<SkuHolder> buildSubscriptionItems(int scopeType, List<SkuDetails> detailsList, boolean enableFormat) {
        // 비어있으면 리턴
        if (detailsList.isEmpty())
            return new ArrayList<>();
        // 구독권 id가 없음
        if (getItemIds(scopeType).isEmpty())
            return new ArrayList<>();
        // getItemIds returning ids means this type's index, its rank 0 group and that group's
        // items all exist.
        AdGroup group = groupsById.get(scopeType).get(0);
        HashMap<String, Product> mapGroup = new HashMap<>();
        for (int i = 0; i < group.getItems().size(); i++) {
            Product itemDto = group.getItems().get(i);
            // 그룹데이터 유효성 체크
            if (itemDto == null)
                continue;
            // If two items share a brand, the last one wins.
            mapGroup.put(itemDto.getBrand(), itemDto);
        }
        // 상품 정보에 해당하는 그룹 아이템
        List<Product> subopt = new ArrayList<>();
        HashMap<String, SkuDetails> detailsGroup = new HashMap<>();
        for (int i = 0; i < detailsList.size(); i++) {
            SkuDetails details = detailsList.get(i);
            if (details != null) {
                // a SKU the store knows but the group doesn't name is left out (the sort can't compare a null)
                if (mapGroup.containsKey(details.getSku()))
                    subopt.add(mapGroup.get(details.getSku()));
                detailsGroup.put(details.getSku(), details);
            }
        }
        Collections.sort(subopt, itemOrderComparator);

        int size = subopt.size();
        // 그룹별 아이템 목록 작성
        List<SkuHolder> items = new ArrayList<>();
        // 구성된 아이템 데이터로 내부 데이터를 구성한다.
        for (int i = 0; i < size; i++) {
            Product itemDto = subopt.get(i);
            if (itemDto == null)
                continue;
            SkuDetails itemDetails = detailsGroup.get(itemDto.getBrand());
            // Without formatting, price holds the weight field; with formatting it holds the store
            // price. Volume holds the item's price field. Both are empty when no store details
            // match.
            String price = enableFormat ? (itemDetails != null ? itemDetails.getPrice() : "") : (itemDetails != null ? String.valueOf(itemDto.getWeight()) : "");
            String volume = itemDetails != null ? String.valueOf(itemDto.getPrice()) : "";
            // 아이템을 등록한다.
            items.add(new SkuHolder(itemDto, price, volume));
        }
        // 구성된 아이템 반환
        return items;
    }


}
