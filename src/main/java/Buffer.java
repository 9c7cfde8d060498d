/**
 * Bounded FIFO of strings shared by a producer thread and a consumer thread through the object's
 * monitor. get waits while the buffer is empty and put waits while it is full, and each wakes the
 * other with notify. The end counter holds -1 until setEOF is called, then counts the lines still
 * to be taken; at zero, get returns null.
 */
public class Buffer extends Thread {
    protected String buf[];
    protected int last;
    protected int EOF;

    public Buffer(int l) {
        buf = new String[l];
        last = 0;
        EOF = -1;
    }

    public synchronized String get() {
        String s;

        if (EOF == 0) {
            return null;            // redundanter Zugriff
        }
        if (last == 0) {            // Puffer leer
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
            if (EOF == 0) {
                return null;        // jetzt erst EOF
            }
        }
        s = buf[0];
        // Shifts the rest one slot forward so the oldest entry stays at index 0; for example, last
        // 3 becomes 2.
        System.arraycopy(buf, 1, buf, 0, --last);
        if (EOF > 0) {
            --EOF;              // EOF ein Objekt nach vorne
        }
        notify();
        return s;
    }

    public synchronized boolean isEOF() {
        if (EOF != 0) {
            return false;
        }
        return true;
    }

    public synchronized boolean put(String o) {
        if (EOF >= 0) {
            return false;
        }
        if (last == buf.length) {  // Puffer voll
            try {
                wait();
            } catch (InterruptedException e) {
                return false;
            }
        }
        buf[last++] = o;
        notify();
        return true;
    }

    public synchronized void setEOF() {
        // With 2 lines still stored, EOF becomes 2 and reaches 0 after two more gets.
        EOF = last;
        if (EOF == 0) {
            notify();
        }
    }
}
