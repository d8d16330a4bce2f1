// Stand-in for com.firebase.ui.firestore.paging.FirestorePagingSource (FirebaseUI
// firebase-ui-firestore, which cannot run without Firestore): pages through a query of the local
// Firestore stand-in; the key of a page is the last document of the one before.
package com.firebase.ui.firestore.paging;

import androidx.paging.PagingSource;
import androidx.paging.PagingState;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import java.util.List;

import kotlin.coroutines.Continuation;

public class FirestorePagingSource extends PagingSource<DocumentSnapshot, DocumentSnapshot> {
    private final Query query;

    public FirestorePagingSource(Query query) {
        this.query = query;
    }

    @Override
    public Object load(LoadParams<DocumentSnapshot> params,
                       Continuation<? super LoadResult<DocumentSnapshot, DocumentSnapshot>> continuation) {
        Query page = params.getKey() == null ? query : query.startAfter(params.getKey());
        List<DocumentSnapshot> docs = page.limit(params.getLoadSize()).get().getResult().getDocuments();
        DocumentSnapshot next = docs.size() < params.getLoadSize() ? null : docs.get(docs.size() - 1);
        return new LoadResult.Page<>(docs, null, next);
    }

    @Override
    public DocumentSnapshot getRefreshKey(PagingState<DocumentSnapshot, DocumentSnapshot> state) {
        return null;
    }
}
