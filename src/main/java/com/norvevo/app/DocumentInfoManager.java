/*
 * Caches two lists of Item, document types and citizenships, fetched from NorvevoApi through one
 * shared instance. loadAll chains the two fetches and is the only path that stores results. The
 * single loaders return the cached list when it is non-empty; otherwise they fetch on the IO
 * scheduler and deliver on the main thread. The by-id lookups scan whatever loadAll last stored.
 */
package com.norvevo.app;

import android.support.annotation.Nullable;

import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.data.Item;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DocumentInfoManager {

    private static DocumentInfoManager instance;
    /**
     * Starts empty rather than null, so the getters and lookups work before loading and simply
     * find nothing.
     */
    private List<Item> documentTypes = new ArrayList<>();
    private List<Item> citizenships = new ArrayList<>();

    private DocumentInfoManager() {
    }

    public static DocumentInfoManager getInstance() {
        if (instance == null) {
            synchronized (DocumentInfoManager.class) {
                if (instance == null) {
                    instance = new DocumentInfoManager();
                }
            }
        }
        return instance;
    }

    public Single<List<Item>> loadDocumentTypes() {
        // A cached empty list counts as not loaded: if the server returned no items, the next call
        // fetches again.
        if (this.documentTypes != null && !this.documentTypes.isEmpty())
            return Single.just(this.documentTypes);
        else
            return NorvevoApi.getInstance().getDocs()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<Item>> loadCitizenships() {
        if (this.citizenships != null && !this.citizenships.isEmpty())
            return Single.just(this.citizenships);
        else
            return NorvevoApi.getInstance().getNations()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<Item>> loadAll() {
        return this.loadDocumentTypes()
                .flatMap(documents -> {
                    // Stored inside flatMap, so document types stay cached even if the citizenship
                    // fetch then fails.
                    this.documentTypes = documents;
                    return loadCitizenships();
                })
                .doOnSuccess(citizenships -> this.citizenships = citizenships)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public List<Item> getDocumentTypes() {
        return documentTypes;
    }

    public List<Item> getCitizenships() {
        return citizenships;
    }

    @Nullable
    public Item getDocumentTypeById(int documentTypeId) {
        // Linear scan by id; returns null when nothing matches, including before loadAll has
        // succeeded.
        for (Item doc : documentTypes)
            if (doc.getId() == documentTypeId) return doc;
        return null;
    }

    @Nullable
    public Item getCitizenshipById(int citizenshipId) {
        for (Item citizenship : citizenships)
            if (citizenship.getId() == citizenshipId) return citizenship;
        return null;
    }
}
