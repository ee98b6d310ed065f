/*
 * Pages through a list of tickets, one SingleTicketFragment per ticket. Each fragment is told
 * whether the ticket after it is a luggage ticket. Page titles fill a template with the page
 * number and total, and the fragment last made primary is kept so its view can be fetched.
 */
package com.norvevo.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norvevo.app.R;
import com.norvevo.app.communication.data.Ticket;
import com.norvevo.app.ui.fragments.SingleTicketFragment;

import java.util.List;

public class TicketAdapter extends FragmentPagerAdapter {
    private List<Ticket> tickets;
    private String titleTemplate;
    private Context context;
    private SingleTicketFragment ticketFragment;

    public TicketAdapter(FragmentManager fm, Context context, List<Ticket> tickets) {
        super(fm);
        this.tickets = tickets;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // For tickets [seat, luggage, seat], position 0 gives true, while position 2 gives false
        // since 3 < 3 fails.
        boolean hasLuggage = position+1 < getCount() && tickets.get(position+1).isLuggage();
        return SingleTicketFragment.newInstance(tickets.get(position), hasLuggage);

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ticketFragment = ((SingleTicketFragment)object);
    }

    public View getCurrentView(){
        // Relies on setPrimaryItem having run; until then ticketFragment is unset.
        return ticketFragment.getView();
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(R.string.seats_temp).replace("@FREE", (position+1)+"").replace("@ALL", getCount()+"");
    }
}
