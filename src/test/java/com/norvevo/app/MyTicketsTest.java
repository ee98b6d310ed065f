/*
 * Opens "Мои билеты" from the main menu of USER or NEW_USER and checks the ticket pager, one sold
 * ticket per page. The tests cover sale order, the card fields, the page indicator and its colour,
 * swipe and seek-bar navigation, sharing the card as a PNG through the FileProvider, and the empty
 * text. The pager has no id, so it is found among the seek bar's siblings, and the shown card
 * comes from TicketAdapter.getCurrentView. Gestures are built as MotionEvents, and settle draws
 * frames so the pager's scroll reaches its page. Expected dates come from Trips.day, counted in
 * days from today.
 */
package com.norvevo.app;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvevo.app.adapters.TicketAdapter;
import com.norvevo.app.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

import static com.norvevo.app.MainScreenTest.NEW_USER;
import static com.norvevo.app.MainScreenTest.USER;
import static com.norvevo.app.Trips.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Мои билеты", the sold tickets one card a page. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketsTest {

    /**
     * Set by open and read by every helper below.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh service per test, so the seed tickets are the same each time.
        Host.service();
    }

    private void open(String login) {
        activity = MainScreenTest.signedIn(login);
        MainScreenTest.menuItem(activity, "Мои билеты").performClick();
        // tvNoTickets exists on the screen with or without tickets, so its presence marks the
        // screen as opened.
        Host.idleUntil("my tickets", () -> activity.findViewById(R.id.tvNoTickets) != null);
    }

    private String text(int id) {
        return Trips.text(activity, id);
    }

    private String card(int id) {
        // Searched within the current card because every page reuses the same view ids.
        return ((TextView) currentCard().findViewById(id)).getText().toString();
    }

    private View currentCard() {
        return ((TicketAdapter) pager().getAdapter()).getCurrentView();
    }

    private ViewPager pager() {
        // The first ViewPager among the seek bar's siblings is taken; none at all fails the test.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.seekBar).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) screen.getChildAt(i);
            }
        }
        throw new AssertionError("no ticket pager");
    }

    private int color(int id) {
        // Resolves the colour resource to the int that getCurrentTextColor returns.
        return activity.getResources().getColor(id);
    }

    /** A finger drag across the view, as the touch screen reports it. */
    private static void drag(View view, float fromX, float toX) {
        // All events share down time t; ten MOVE steps follow 20 ms apart, and the UP comes at
        // t+220.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each step moves a tenth of the way: with width 1000, from 900 to 100, step 1 is at
            // 820 and step 10 at 100.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Lets a second go by while the display draws its frames, which run the pager's scroll to its end. */
    private void settle() {
        View decor = activity.getWindow().getDecorView();
        // An offscreen bitmap of the window's size, so each draw runs the views' scroll
        // computation.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 10; frame++) {
            // Ten frames of 100 ms advance the clock by one second in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(new Canvas(screen));
        }
        // Runs anything the last frame posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsSoldTicketsNewestSaleFirstWithTheirData() {
        open(USER);

        // Тверь — Москва leaves in 5 days and was sold 7 days before it.
        assertEquals("1", text(R.id.tvCurrentItem));
        // The count is a separate view from the current number, hence "/3" alone.
        assertEquals("/3", text(R.id.tvCount));
        // The header ends with the sale day: leaving in 5 days and sold 7 days earlier gives 5 - 7
        // = -2.
        assertTrue(text(R.id.tvDate).endsWith(day(-2)));
        // The first page draws its number in the accent colour; the second page uses white, as the
        // next test shows.
        assertEquals(color(R.color.color_accent), ((TextView) activity.findViewById(R.id.tvCurrentItem)).getCurrentTextColor());
        assertEquals("Тверь — Москва", card(R.id.tvTripName));
        assertEquals("513", card(R.id.tvTripNumber));
        assertEquals("100003", card(R.id.tvTicketNumber));
        assertEquals(day(5), card(R.id.tvDeparuteDate));
        assertEquals("16:00", card(R.id.tvDepartureTime));
        assertEquals(day(5), card(R.id.tvArrivalDate));
        assertEquals("19:00", card(R.id.tvArrivalTime));
        assertEquals("Петров Иван Сергеевич", card(R.id.tvPassengerFullName));
        assertEquals("12.04.1985", card(R.id.tvBirthDate));
        assertEquals("Паспорт РФ серия 4510 № 123456 выдан 15.06.2015", card(R.id.tvDocumentData));
        assertEquals("1", card(R.id.tvSeatNumber));
        assertEquals("750.00 руб.", card(R.id.tvFullCost));
        assertEquals(day(-2), card(R.id.tvSaleDate));
        assertEquals("16:00", card(R.id.tvSaleTime));
    }

    @Test
    public void pageFollowsSwipeAndSeekBarLuggageBeforeItsBoardingTicket() {
        open(USER);
        ViewPager pager = pager();

        // A right-to-left drag from 90% to 10% of the width moves one page forward.
        drag(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        settle();
        // Москва — Тверь left 10 days ago, sold 3 days before it: its luggage ticket comes first.
        assertEquals("2", text(R.id.tvCurrentItem));
        // Left 10 days ago and sold 3 days before that: -10 - 3 = -13.
        assertTrue(text(R.id.tvDate).endsWith(day(-13)));
        assertEquals(color(R.color.color_white), ((TextView) activity.findViewById(R.id.tvCurrentItem)).getCurrentTextColor());
        assertEquals("Москва — Тверь", card(R.id.tvTripName));
        // A luggage ticket shows "Багаж" in the seat field and has its own number and price.
        assertEquals("Багаж", card(R.id.tvSeatNumber));
        assertEquals("7001", card(R.id.tvTicketNumber));
        assertEquals("100.00 руб.", card(R.id.tvFullCost));

        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Dragging the thumb from the middle to the last pixel moves it to its end.
        drag(seekBar, seekBar.getWidth() / 2f, seekBar.getWidth() - 1);
        settle();
        // Pager index 2 is the third ticket, shown as "3", and the seek bar follows at progress 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3", text(R.id.tvCurrentItem));
        assertEquals(2, seekBar.getProgress());
        // The boarding ticket for the same trip follows its luggage ticket.
        assertEquals("100001", card(R.id.tvTicketNumber));
        assertEquals("1", card(R.id.tvSeatNumber));
    }

    @Test
    public void shareHandsPngOfTheCardThroughFileProvider() throws Exception {
        open(USER);

        // Taken before the click so its measured size can be read before the relayout.
        View card = currentCard();
        activity.findViewById(R.id.ibShare).performClick();
        // The card as measured for the picture, before the queued relayout puts it back.
        int width = card.getMeasuredWidth();
        int height = card.getMeasuredHeight();
        // Idling runs the work the click queued, including starting the chooser.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.norvevo.app.fileprovider", uri.getAuthority());

        // One share leaves exactly one image in the cache's images folder.
        File[] images = new File(activity.getCacheDir(), "images").listFiles();
        assertEquals(1, images.length);
        byte[] file = Files.readAllBytes(images[0].toPath());
        // The provider's display name and size must match the file on disk.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(images[0].getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        // A PNG of the card's own size.
        ByteBuffer png = ByteBuffer.wrap(file);
        // Checks the PNG signature's first four bytes.
        assertEquals(0x89504E47, png.getInt(0));
        // Width and height are read from bytes 16 and 20, the IHDR fields, big-endian as
        // ByteBuffer reads by default.
        assertEquals(width, png.getInt(16));
        assertEquals(height, png.getInt(20));
    }

    @Test
    public void withoutSoldTicketsShowsTheEmptyText() {
        open(NEW_USER);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoTickets).getVisibility());
        // With no tickets the seek bar is hidden along with the pager controls.
        assertEquals(View.GONE, activity.findViewById(R.id.seekBar).getVisibility());
    }
}
