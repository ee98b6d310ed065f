/*
 * Shows one editable form per passenger in a RecyclerView and writes every change back into the
 * shared passengers list. Binding a row fills its widgets from the PassengerData at that index,
 * then attaches listeners that read the entry at the same index on each edit, store the new value
 * and recompute whether the row's add switch is enabled. The switch inserts or removes the
 * following passenger. Birthday, luggage and switch changes also call the change listener. Only
 * the first row uses the layout with an email field.
 */
package com.norvevo.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.DocumentInfoManager;
import com.norvevo.app.R;
import com.norvevo.app.communication.LogUtils;
import com.norvevo.app.communication.data.Item;
import com.norvevo.app.communication.data.PassengerData;
import com.norvevo.app.communication.data.Trip;
import com.norvevo.app.interfaces.PassengerInfoChangeListener;
import com.norvevo.app.ui.widgets.DateEditText;
import com.norvevo.app.ui.widgets.HandleTextWatcherEditText;
import com.norvevo.app.ui.widgets.SimpleTextWatcher;
import com.norvevo.app.utils.TextUtils;
import com.norvevo.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * RecyclerView adapter for a list of editable passenger forms. Every edit writes straight into the
 * shared passengers list, which the adapter changes in place, so the caller's list always holds the
 * current form state.
 */
public class NewPassengerAdapter extends RecyclerView.Adapter<NewPassengerAdapter.PassengerViewHolder> {
    /**
     * Indexed by adapter position; most handlers look up their entry here at event time rather
     * than keeping the PassengerData they were bound with.
     */
    List<PassengerData> passengers;
    /**
     * Called after birthday, luggage and switch changes; text and spinner edits do not call it.
     */
    PassengerInfoChangeListener listener;
    /**
     * Supplies whether luggage can be chosen and the departure date used by the child age check.
     */
    private final Trip trip;

    /**
     * View types chosen by getItemViewType: position 0 uses TYPE_ITEM, the layout with email, and
     * every other position uses TYPE_WITHOT_EMAIL.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_WITHOT_EMAIL = 1;

    private final Context context;

    public NewPassengerAdapter(Context context, List<PassengerData> passengers, PassengerInfoChangeListener listener, Trip trip) {
        this.context = context;
        this.passengers = passengers;
        this.listener = listener;
        this.trip = trip;
    }

    /**
     * Inflates the layout for the view type, falling back to the email layout for any unknown
     * type; attachToRoot is false because RecyclerView adds the row itself.
     */
    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View row;
        switch (viewType) {
            case TYPE_ITEM:
                row = inflater.inflate(R.layout.layout_passenger, viewGroup, false);
                break;
            case TYPE_WITHOT_EMAIL:
                row = inflater.inflate(R.layout.layout_passenger_without_email, viewGroup, false);
                break;
            default:
                row = inflater.inflate(R.layout.layout_passenger, viewGroup, false);
                break;
        }

        return new PassengerViewHolder(row);
    }

    /**
     * Every bind replaces the listeners on the recycled holder, because each listener captures
     * this position and would otherwise write into the passenger the holder showed earlier. The
     * switch is set up first, and each field's handler later recomputes the switch's enabled state
     * when that field is edited.
     */
    @Override
    public void onBindViewHolder(@NonNull PassengerViewHolder passengerViewHolder, int position) {
        final PassengerData passengerData = passengers.get(position);
        setSwitchAdd(position, passengerViewHolder);
        updateAddButtons(passengerViewHolder, passengerData, position);
        setFirstName(position, passengerViewHolder, passengerData);
        setEmail(position, passengerViewHolder, passengerData);
        setLastName(position, passengerViewHolder, passengerData);
        setMiddleName(position, passengerViewHolder, passengerData);
        setPhone(position, passengerViewHolder, passengerData);
        setSeries(position, passengerViewHolder, passengerData);
        setNumber(position, passengerViewHolder, passengerData);
        setBirthday(position, passengerViewHolder, passengerData);
        setIssueDate(position, passengerViewHolder, passengerData);
        setLuggage(position, passengerViewHolder);
        setDocTypeId(position, passengerViewHolder, passengerData);
        setCitezenship(position, passengerViewHolder, passengerData);
        setGender(position, passengerViewHolder, passengerData);
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    /**
     * Maps the stored gender to a spinner index: empty gives 0, MALE in any case gives 1, and any
     * other non-empty value gives 2. A user pick stores MALE for item id 1 and FEMALE for any
     * other id, matching the ids from createGenderItems.
     */
    private void setGender(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        if (!TextUtils.isEmpty(passengerData.getGender())) {
            if (passengerData.getGender().equalsIgnoreCase("MALE")) {
                passengerViewHolder.spGender.setSelection(1);
            } else {
                passengerViewHolder.spGender.setSelection(2);
            }
        } else {
            passengerViewHolder.spGender.setSelection(0);
        }

        passengerViewHolder.spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
                Item item = (Item) parent.getSelectedItem();
                // A selection that yields no Item leaves the passenger unchanged.
                if (item == null) return;
                PassengerData data = passengers.get(position);
                data.setGender(item.getId() == 1 ? "MALE" : "FEMALE");
                updateAddButtons(passengerViewHolder, data, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A positive citizenship id is turned into its spinner index by ViewUtils.getIndex; zero or a
     * negative id selects index 0. A user pick stores the selected Item's id.
     */
    private void setCitezenship(int position, final PassengerViewHolder passengerViewHolder,  PassengerData passengerData) {
        if (passengerData.getCitizenshipId() > 0) {
            int index = ViewUtils.getIndex(passengerViewHolder.spCitizenship, passengerData.getCitizenshipId());
            passengerViewHolder.spCitizenship.setSelection(index);
        } else {
            passengerViewHolder.spCitizenship.setSelection(0);
        }

        passengerViewHolder.spCitizenship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                Item item = (Item) parent.getSelectedItem();
                if (item == null) return;
                PassengerData data = passengers.get(position);
                data.setCitizenshipId(item.getId());
                updateAddButtons(passengerViewHolder, data, position);
                LogUtils.logDebug(this, "selected item = " + item + " " + item.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setSwitchAdd(int position, PassengerViewHolder passengerViewHolder) {
        // The listener is detached before the view is updated so that a recycled switch does not
        // fire the previous row's handler and add or remove passengers during binding. The switch
        // then shows whether a row follows this one.
        passengerViewHolder.switchView.setOnCheckedChangeListener(null);
        passengerViewHolder.switchView.setChecked(nextExists(position));
        updateAddButtons(passengerViewHolder, passengers.get(position), position);
        passengerViewHolder.switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PassengerData p = new PassengerData();
                // Checking the switch inserts a blank passenger right after this row; unchecking
                // removes the row after it. Binding keeps the switch state in step with the
                // presence of a next row.
                passengers.add(position+1, p);
                listener.onDataChanged();
                notifyItemInserted(position+1);
                // Rebinding from the inserted row onward gives every later row handlers that
                // capture its new, shifted position.
                notifyItemRangeChanged(position+1, passengers.size());
            } else {
                // The switch can only be unchecked after being checked, and binding checks it only
                // when a row exists at position + 1, so this index is present.
                passengers.remove(position+1);
                listener.onDataChanged();
                notifyItemRemoved(position+1);
                // Rebinding starts at this row so its own switch and enabled state reflect that it
                // may now be the last row.
                notifyItemRangeChanged(position, passengers.size());
            }
        });
    }

    /**
     * True when a row exists after position; for example, with 3 passengers, positions 0 and 1
     * have a next row and position 2 does not.
     */
    private boolean nextExists(int position) {
        return (getItemCount() > (position + 1));
    }

    private void setFirstName(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        // Removes the watcher added by an earlier bind, so the setText below does not write this
        // text into the passenger the recycled view showed before.
        passengerViewHolder.etFirstName.clearTextChangedListeners();
        passengerViewHolder.etFirstName.setText(passengerData.getFirstName() == null ? "" : passengerData.getFirstName());
        passengerViewHolder.etFirstName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The entry is fetched by the captured position when the text changes, and a null
                // entry is skipped; the other text fields follow the same pattern.
                PassengerData data = passengers.get(position);
                if (data == null) return;
                data.setFirstName(s.toString());
                updateAddButtons(passengerViewHolder, data, position);
            }
        });
    }

    private void setEmail(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        // Rows past the first use the layout without email, where etEmail is null, so they return
        // here.
        if (passengerViewHolder.etEmail == null) return;
        passengerViewHolder.etEmail.clearTextChangedListeners();
        // The email field is read from and written to the passenger's login property.
        passengerViewHolder.etEmail.setText(passengerData.getLogin() == null ? "" : passengerData.getLogin());
        passengerViewHolder.etEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                PassengerData data = passengers.get(position);
                if (data == null) return;
                data.setLogin(s.toString());
                updateAddButtons(passengerViewHolder, data, position);
            }
        });
    }

    private void setLastName(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        passengerViewHolder.etLastName.clearTextChangedListeners();
        passengerViewHolder.etLastName.setText(passengerData.getLastName() == null ? "" : passengerData.getLastName());
        passengerViewHolder.etLastName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                PassengerData data = passengers.get(position);
                if (data == null) return;
                data.setLastName(s.toString());
                updateAddButtons(passengerViewHolder, data, position);
            }
        });
    }

    private void setMiddleName(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        passengerViewHolder.etMiddleName.clearTextChangedListeners();
        passengerViewHolder.etMiddleName.setText(passengerData.getMiddleName() == null ? "" : passengerData.getMiddleName());
        passengerViewHolder.etMiddleName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                PassengerData data = passengers.get(position);
                if (data == null) return;
                data.setMiddleName(s.toString());
                updateAddButtons(passengerViewHolder, data, position);
            }
        });
    }

    private void setPhone(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        passengerViewHolder.etPhone.clearTextChangedListeners();
        passengerViewHolder.etPhone.setText(passengerData.getPhone() == null ? "" : passengerData.getPhone());
        passengerViewHolder.etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                PassengerData data = passengers.get(position);
                if (data == null) return;
                data.setPhone(s.toString());
                updateAddButtons(passengerViewHolder, data, position);
            }
        });
    }

    private void setSeries(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        passengerViewHolder.etSeries.clearTextChangedListeners();
        passengerViewHolder.etSeries.setText(passengerData.getDocSeries() == null ? "" : passengerData.getDocSeries());
        passengerViewHolder.etSeries.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                PassengerData data = passengers.get(position);
                if (data == null) return;
                data.setDocSeries(s.toString());
                updateAddButtons(passengerViewHolder, data, position);
            }
        });
    }

    private void setNumber(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        passengerViewHolder.etNumber.clearTextChangedListeners();
        passengerViewHolder.etNumber.setText(passengerData.getDocNumber() == null ? "" : passengerData.getDocNumber());
        passengerViewHolder.etNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                PassengerData data = passengers.get(position);
                if (data == null) return;
                data.setDocNumber(s.toString());
                updateAddButtons(passengerViewHolder, data, position);
            }
        });
    }

    private void setBirthday(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        passengerViewHolder.etBirthday.setText(passengerData.getFormattedBirthday() == null ? "" : passengerData.getFormattedBirthday());
        if (passengerData.getBirthDate() != null) {
            isChild(passengerData.getBirthDate());
        }
        // On a date change, both the formatted text and the parsed DateTime are stored, isAdult is
        // set from the age check against the departure date, and the change listener is called.
        passengerViewHolder.etBirthday.setDateChangeListener(date -> {
            PassengerData data = passengers.get(position);
            if (data == null) return;
            data.setFormattedBirthday(date);
            data.setBirthDate(passengerViewHolder.etBirthday.getDateTime());
            data.setIsAdult(!isChild(passengerData.getBirthDate()));
            listener.onDataChanged();
            updateAddButtons(passengerViewHolder, data, position);
        });
    }

    /**
     * Uses the same index mapping as citizenship: a positive id is looked up, otherwise index 0 is
     * selected, and a pick stores the Item id.
     */
    private void setDocTypeId(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        if (passengerData.getDocTypeId() > 0) {
            int index = ViewUtils.getIndex(passengerViewHolder.spDocType, passengerData.getDocTypeId());
            passengerViewHolder.spDocType.setSelection(index);
        } else {
            passengerViewHolder.spDocType.setSelection(0);
        }

        passengerViewHolder.spDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                Item item = (Item) parent.getSelectedItem();
                if (item == null) return;
                PassengerData data = passengers.get(position);
                data.setDocTypeId(item.getId());
                updateAddButtons(passengerViewHolder, data, position);
                LogUtils.logDebug(this, "selected item = " + item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * When the trip offers no luggage, the group is hidden and its handler removed. Otherwise the
     * handler is detached while the stored count is shown, so check() does not write back during
     * binding, and then reattached.
     */
    private void setLuggage(int position, PassengerViewHolder passengerViewHolder) {
        if (!trip.isAvailableLuggage()) {
            passengerViewHolder.rgLuggage.setOnCheckedChangeListener(null);
            passengerViewHolder.groupLuggage.setVisibility(View.GONE);
        } else {
            passengerViewHolder.groupLuggage.setVisibility(View.VISIBLE);
            passengerViewHolder.rgLuggage.setOnCheckedChangeListener(null);
            passengerViewHolder.rgLuggage.check(getLuggageCheckedId(position));
            passengerViewHolder.rgLuggage.setOnCheckedChangeListener((group, checkedId) -> {
                if (passengers.get(position) == null) return;
                // The checked button id becomes a count through getLuggageCount, and the change
                // listener is told.
                passengers.get(position).setLuggageCount(getLuggageCount(checkedId));
                listener.onDataChanged();
            });
        }
    }

    /**
     * Stores both the displayed text and the parsed DateTime, then recomputes the switch state;
     * unlike the birthday, it does not call the change listener.
     */
    private void setIssueDate(int position, PassengerViewHolder passengerViewHolder, PassengerData passengerData) {
        passengerViewHolder.etIssueDate.setText(passengerData.getFormattedIssueDate() == null ? "" : passengerData.getFormattedIssueDate());
        passengerViewHolder.etIssueDate.setDateChangeListener(date -> {
            PassengerData data = passengers.get(position);
            if (data == null) return;
            data.setFormattedIssueDate(date);
            data.setIssueDate(passengerViewHolder.etIssueDate.getDateTime());
            updateAddButtons(passengerViewHolder, data, position);
        });
    }

    /**
     * The switch is disabled only when the passenger is incomplete and no row follows. A complete
     * last row can therefore add a passenger, and an incomplete row that has a follower can still
     * remove it. isIncomplete receives whether this is the first row, the one with the email
     * field.
     */
    private void updateAddButtons(PassengerViewHolder passengerViewHolder, PassengerData data, int position) {
        if (data.isIncomplete(position == 0)) {
            if (!nextExists(position)) {
                setAddSwitchEnabled(passengerViewHolder, false);
            } else {
                setAddSwitchEnabled(passengerViewHolder, true);
            }
        } else {
            setAddSwitchEnabled(passengerViewHolder,true);
        }
    }

    /**
     * Only toggles whether the switch can be used; its checked state is set in setSwitchAdd.
     */
    public void setAddSwitchEnabled(final PassengerViewHolder passengerViewHolder, boolean enabled) {
        passengerViewHolder.switchView.setEnabled(enabled);
    }

    /**
     * Maps the stored luggage count to a radio button id: 1 gives rbOne, 2 gives rbTwo, and any
     * other count gives 0, which getLuggageCount maps back to 0.
     */
    private int getLuggageCheckedId(int position) {
        switch (passengers.get(position).getLuggageCount()) {
            case 1:
                return R.id.rbOne;
            case 2:
                return R.id.rbTwo;
            default:
                return 0;
        }
    }

    /**
     * A passenger counts as a child when the day after their twelfth birthday falls after
     * departure; birthDate must be non-null. Born exactly 12 years before departure, birth plus 12
     * years plus 1 day is one day past departure, so the result is child. Born 12 years and 1 day
     * before, that point equals departure, isAfter is false, so the result is adult.
     */
    private boolean isChild(DateTime birthDate) {
        if (birthDate.plusYears(12).plusDays(1).isAfter(trip.getDepartureDate())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inverse of getLuggageCheckedId: rbOne gives 1, rbTwo gives 2, and any other id, including -1
     * when the group has no checked button, gives 0.
     */
    private byte getLuggageCount(int checkedId) {
        switch (checkedId) {
            case R.id.rbOne:
                return 1;
            case R.id.rbTwo:
                return 2;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? TYPE_ITEM : TYPE_WITHOT_EMAIL;
    }

    /**
     * Holds one passenger form. ButterKnife fills its fields from the row's layout, and etEmail
     * may be null because only one of the two layouts has it.
     */
    class PassengerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.etFirstName)
        HandleTextWatcherEditText etFirstName;
        @BindView(R.id.etLastName)
        HandleTextWatcherEditText etLastName;
        @BindView(R.id.etMiddleName)
        HandleTextWatcherEditText etMiddleName;
        @BindView(R.id.etPhone)
        HandleTextWatcherEditText etPhone;
        @BindView(R.id.spGender)
        Spinner spGender;
        @BindView(R.id.etSeries)
        HandleTextWatcherEditText etSeries;
        @BindView(R.id.etNumber)
        HandleTextWatcherEditText etNumber;
        @BindView(R.id.spDocType)
        Spinner spDocType;
        @BindView(R.id.spCitizenship)
        Spinner spCitizenship;
        @BindView(R.id.rbLuggage)
        RadioGroup rgLuggage;
        @BindView(R.id.etBirthday)
        DateEditText etBirthday;
        @BindView(R.id.etIssueDate)
        DateEditText etIssueDate;
        @Nullable
        @BindView(R.id.etEmail)
        HandleTextWatcherEditText etEmail;
        @BindView(R.id.groupBtnAdd)
        Group groupAdd;
        @BindView(R.id.btnAdd)
        Button btnAdd;
        @BindView(R.id.swAdd)
        SwitchCompat switchView;
        @BindView(R.id.llInfo)
        ConstraintLayout allView;
        @BindView(R.id.groupLuggage)
        Group groupLuggage;

        /**
         * ButterKnife.bind must run before initSpinners, since the spinner fields are null until
         * bound. Spinner adapters are therefore set once per holder, not on every bind.
         */
        public PassengerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initSpinners(itemView.getContext());
        }

        /**
         * Each spinner gets an ArrayAdapter of Item wrapped in NothingSelectedSpinnerAdapter, with
         * its own layout for the unselected state. Citizenships and document types come from the
         * DocumentInfoManager singleton at the time the holder is created.
         */
        private void initSpinners(Context context) {
            ArrayAdapter<Item> genderAdapter = new ArrayAdapter<>(context, R.layout.spinner_row_item_ticket, createGenderItems(context));
            genderAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            spGender.setSelection(0);
            spGender.setAdapter(new NothingSelectedSpinnerAdapter(
                    genderAdapter,
                    R.layout.spinner_gender_unselected_item,
                    context));

            ArrayAdapter<Item> citizenshipAdapter = new ArrayAdapter<>(context, R.layout.spinner_row_item_ticket, DocumentInfoManager.getInstance().getCitizenships());
            citizenshipAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            spCitizenship.setSelection(0);
            spCitizenship.setAdapter(new NothingSelectedSpinnerAdapter(
                    citizenshipAdapter,
                    R.layout.spinner_citizenship_item,
                    context));

            ArrayAdapter<Item> docTypeAdapter = new ArrayAdapter<>(context, R.layout.spinner_row_item_ticket, DocumentInfoManager.getInstance().getDocumentTypes());
            docTypeAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            spDocType.setSelection(0);
            spDocType.setAdapter(new NothingSelectedSpinnerAdapter(
                    docTypeAdapter,
                    R.layout.spinner_doc_types_unselected_item,
                    context));
        }

        /**
         * Gives the entries of R.array.genders_updated the ids 1, 2 and so on in array order.
         * Because setGender stores MALE for id 1, the first array entry is the one saved as MALE.
         */
        private List<Item> createGenderItems(Context context) {
            List<Item> items = new ArrayList<>();
            String[] genders = context.getResources().getStringArray(R.array.genders_updated);
            int i = 0;
            for (String gender : genders) {
                // Pre-increment makes the first id 1, not 0.
                items.add(new Item(++i, gender));
            }
            return items;
        }
    }

}
