/*
 * Checks the Realtime Database client as the app's tests run it: set and update, priority, value
 * listeners, child iteration, transactions and on-disconnect writes. Each test works under the
 * shared "test" node, which setUp clears. Nothing happens until idle runs the main looper, so a
 * test queues its operations, idles, then reads back through read, which records into the shared
 * heard list. Values come back normalised: whole numbers as Long, and a slash in an update key as
 * nested maps.
 */
package com.google.firebase.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final FirebaseDatabase database = FirebaseDatabase.getInstance();
    private final DatabaseReference test = database.getReference("test");
    /**
     * Every snapshot the recorder receives, in order; read returns only the newest one.
     */
    private final List<DataSnapshot> heard = new ArrayList<DataSnapshot>();
    private final ValueEventListener recorder = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            heard.add(snapshot);
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    @Before
    public void setUp() {
        // Removes whatever earlier writes left under test, so read(test) sees only this test's
        // data.
        test.setValue(null);
    }

    /**
     * The client posts its operations and listener calls to the main looper; without this, a
     * test's writes and reads would not yet have happened.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A single-value listener fires once with the current data, so after idle its snapshot is the
     * last entry in heard.
     */
    private DataSnapshot read(DatabaseReference ref) {
        ref.addListenerForSingleValueEvent(recorder);
        idle();
        return heard.get(heard.size() - 1);
    }

    /**
     * Pairs alternating keys and values, e.g. map("x", 1, "y", 2) gives {x=1, y=2}; an odd count
     * throws ArrayIndexOutOfBoundsException at the last key.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void setUpdateAndPriority() {
        DatabaseReference ref = test.child("a");
        Task<Void> set = ref.setValue(map("x", 1, "y", 2.5, "z", "s"));
        ref.setPriority(3);
        // Replaces only x and adds v under a new child w, leaving y and z; 4.0 reads back as 4L
        // and "w/v" as {w={v=true}}.
        ref.updateChildren(map("x", 4.0, "w/v", true));
        idle();
        assertTrue(set.isSuccessful());
        DataSnapshot snapshot = read(ref);
        assertEquals("a", snapshot.getKey());
        assertEquals(map("x", 4L, "y", 2.5, "z", "s", "w", map("v", true)), snapshot.getValue());
        assertEquals(3L, snapshot.getPriority());
    }

    @Test
    public void valueListenerHearsEachChangeUntilRemoved() {
        DatabaseReference ref = test.child("b");
        ref.setValue("one");
        ref.addValueEventListener(recorder);
        idle();
        // A write below b counts as a change to b, while a sibling of b does not, so this idle
        // adds one snapshot, {c=two}.
        ref.child("c").setValue("two");
        test.child("other").setValue("not heard");
        idle();
        ref.removeEventListener(recorder);
        // After removal this write adds nothing, so heard holds only the first fire and the one
        // change.
        ref.setValue("three");
        idle();
        assertEquals(2, heard.size());
        assertEquals("one", heard.get(0).getValue());
        assertEquals(map("c", "two"), heard.get(1).getValue());
    }

    @Test
    public void singleValueListenerHearsOnce() {
        test.setValue(1);
        read(test);
        // The single-value listener dropped itself after its fire, so setting 2 adds nothing.
        test.setValue(2);
        idle();
        assertEquals(1, heard.size());
        assertEquals(1L, heard.get(0).getValue());
    }

    @Test
    public void snapshotChildrenWalkOnceInKeyOrder() {
        // Children come back in key order, a before b, whatever order they were put in.
        test.setValue(map("b", 2, "a", 1));
        Iterable<DataSnapshot> children = read(test).getChildren();
        Iterator<DataSnapshot> walk = children.iterator();
        assertEquals("a", walk.next().getKey());
        assertEquals(2L, walk.next().getValue());
        // A second iterator from the same Iterable is already empty: the children can be walked
        // only once.
        assertFalse(children.iterator().hasNext());
        try {
            walk.remove();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    /**
     * Rewrites each child to its key plus its value, e.g. m=1 becomes "m1", then commits or aborts
     * by commit; onComplete appends the committed flag and the resulting value, two entries per
     * run.
     */
    private Transaction.Handler transaction(final boolean commit, final List<Object> completed) {
        return new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                for (MutableData child : data.getChildren()) {
                    child.setValue(child.getKey() + child.getValue());
                }
                return commit ? Transaction.success(data) : Transaction.abort();
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                completed.add(committed);
                completed.add(currentData.getValue());
            }
        };
    }

    @Test
    public void transactionCommitsOrAborts() {
        List<Object> completed = new ArrayList<Object>();
        test.setValue(map("m", 1, "n", 2));
        // The aborting run leaves {m=1, n=2}; the committing run then sees that same data and
        // makes it {m=m1, n=n2}.
        test.runTransaction(transaction(false, completed));
        test.runTransaction(transaction(true, completed));
        idle();
        assertEquals(false, completed.get(0));
        assertEquals(map("m", 1L, "n", 2L), completed.get(1));
        assertEquals(true, completed.get(2));
        assertEquals(map("m", "m1", "n", "n2"), completed.get(3));
    }

    @Test
    public void goOfflineAppliesOnDisconnectWritesNotCancelled() {
        test.child("f").setValue("here");
        // Queued writes take effect only at goOffline; until then f keeps "here" and g does not
        // exist.
        test.child("f").onDisconnect().setValue("gone");
        test.child("g").onDisconnect().updateChildren(map("k", 1));
        test.child("h").setValue("stays");
        test.child("h").onDisconnect().setValue(null);
        // Cancel drops h's queued delete, so h keeps "stays" after going offline.
        test.child("h").onDisconnect().cancel();
        idle();
        assertEquals(map("f", "here", "h", "stays"), read(test).getValue());
        database.goOffline();
        assertEquals(map("f", "gone", "g", map("k", 1L), "h", "stays"), read(test).getValue());
    }
}
