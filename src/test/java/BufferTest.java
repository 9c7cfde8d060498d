/*
 * Checks Buffer as a bounded, blocking queue shared by a producer and a consumer thread. put waits
 * while the buffer is full and get waits while it is empty. After setEOF, put returns false and
 * get returns null once the buffer is drained. Both tests detect blocking by polling a thread's
 * state instead of sleeping for a fixed time.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(10)
class BufferTest {

    /**
     * Polls every 10 ms until the thread blocks in WAITING or has died; the isAlive check stops a
     * thread that ended without blocking from looping forever.
     */
    static void untilWaiting(Thread thread) throws InterruptedException {
        while (thread.isAlive() && thread.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
    }

    @Test
    void putWaitsForGetAndTheOrderIsKept() throws Exception {
        Buffer buf = new Buffer(5);
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            sent.add("Zeile " + i);
        }
        Thread producer = new Thread(() -> {
            sent.forEach(buf::put);
            buf.setEOF();
        });
        producer.start();
        // Five lines fill the buffer, so the sixth put waits for a get.
        untilWaiting(producer);
        List<String> got = new ArrayList<>();
        // Drains until get returns null, which happens only after setEOF and after all twelve
        // lines are taken; the lines must come out in the order they were put.
        for (String line = buf.get(); line != null; line = buf.get()) {
            got.add(line);
        }
        assertEquals(sent, got);
        assertTrue(buf.isEOF());
    }

    @Test
    void theEndMarkStopsPutAndEndsGet() throws Exception {
        Buffer buf = new Buffer(5);
        assertTrue(buf.put("a"));
        buf.setEOF();
        assertFalse(buf.put("b"));
        // isEOF stays false while "a" is still buffered and turns true only after get has returned
        // null.
        assertFalse(buf.isEOF());
        assertEquals("a", buf.get());
        assertNull(buf.get());
        assertTrue(buf.isEOF());

        // A get that already waits on an empty buffer returns null once the end is marked.
        Buffer empty = new Buffer(5);
        String[] got = {"nichts"};
        Thread consumer = new Thread(() -> got[0] = empty.get());
        consumer.start();
        untilWaiting(consumer);
        empty.setEOF();
        consumer.join();
        assertNull(got[0]);
        assertFalse(empty.put("c"));
    }
}
