/*
 * Exercises the Room-backed favourites repository. Singletons.reset runs before and after each
 * test so that a database instance cached by another test class is not reused. The live list is
 * observed so that LiveData starts delivering values. Waits.waitFor pumps the main looper until
 * the asynchronous inserts and deletes become visible.
 */
package com.ralmebex.customaod.android_room;

import static com.ralmebex.customaod.Waits.waitFor;
import static org.junit.Assert.*;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavRepositoryTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset(); // another test class may have left them behind
    }

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    /** Insert, find by doc id, random row, delete, and the live list newest time_stamp first. */
    @Test
    public void favouritesDatabase() throws Exception {
        FavRepository repository = new FavRepository(ApplicationProvider.<Application>getApplicationContext());
        LiveData<List<FavModel>> live = repository.getAllFavs();
        // A LiveData with no active observer never computes a value, so this empty observer is
        // what makes getValue non-null.
        live.observeForever(list -> { });
        repository.insert(new FavModel("old", "2024-01-05-10-00-00"));
        repository.insert(new FavModel("new", "2024-03-01-09-00-00"));
        waitFor(() -> live.getValue() != null && live.getValue().size() == 2);
        // "new" has the later time_stamp, so it must come first even though it was inserted
        // second.
        assertEquals("new", live.getValue().get(0).getDoc_id());

        FavModel old = repository.getTask("old");
        assertEquals("2024-01-05-10-00-00", old.getTime_stamp());
        assertNull(repository.getTask("missing"));
        assertNotNull(repository.getRandomDocid());
        repository.delete(old);
        waitFor(() -> live.getValue().size() == 1);
        // With only "new" left, the random pick has a single candidate.
        assertEquals("new", repository.getRandomDocid().getDoc_id());
        assertNull(repository.getTask("old"));
    }
}
