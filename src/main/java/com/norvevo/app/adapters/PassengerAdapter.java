/*
 * Shows an editable form per passenger and keeps each form's input in inputValues, keyed by row
 * position. getView inflates or reuses a row and fills it from the adapter item. On first display
 * it creates the position's entry, then re-attaches every field listener so later edits write into
 * inputValues.get(position). Each row's add switch appends or removes the row after it, in both
 * the adapter list and the map, and calls listener.onDataChanged so the host can react. getCount,
 * getPassengerData, getSeatsAndLuggageCount and getLuggageList read from inputValues rather than
 * the adapter list.
 */
package com.norvevo.app.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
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
import com.norvevo.app.utils.LuggageData;
import com.norvevo.app.utils.TextUtils;
import com.norvevo.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerAdapter extends ArrayAdapter<PassengerData> {
    /**
     * View types from getItemViewType: 0 for the first row, whose layout has an email field, and 1
     * for every later row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_WITHOT_EMAIL = 1;

    /**
     * Keyed by row position, not by passenger identity. Removing a position moves the keys after
     * it down by one, so no gap is left.
     */
    Map<Integer, PassengerData> inputValues  = new HashMap<>();
    /**
     * Field initializers run after the super constructor call, so getContext() is already set
     * here.
     */
    LayoutInflater              inflater = (LayoutInflater) getContext().getSystemService
            (Context.LAYOUT_INFLATER_SERVICE);

    /**
     * Trip whose isAvailableLuggage decides whether rows show the luggage choice.
     */
    Trip                      currentTrip;
    /**
     * Told through onDataChanged when a row is added or removed, a map entry is first created, or
     * a luggage choice changes.
     */
    PassengerInfoChangeListener     listener;

    public PassengerAdapter(Context context, int resource, List<PassengerData>
            objects, PassengerInfoChangeListener listener, Trip trip) {
        super(context, resource, objects);
        inputValues = new HashMap<>();
        // Stores the caller's PassengerData objects under keys 0..n-1, so a row's edits start out
        // on the same objects as the adapter list.
        for (int i = 0; i < objects.size(); i++)
            inputValues.put(i, objects.get(i));
        currentTrip = trip;
        this.listener = listener;
    }

    /**
     * Returns {adults, non-adults, adult luggage, non-adult luggage} summed over inputValues. For
     * example, an adult with 2 bags plus a child with 1 gives {1, 1, 2, 1}, and an empty map gives
     * {0, 0, 0, 0}.
     */
    public int[] getSeatsAndLuggageCount(){
        int[] counts = new int[4];
        for (Map.Entry<Integer, PassengerData> entry : inputValues.entrySet()) {
            if (entry.getValue().isAdult()) {
                counts[0]++;
                counts[2] = counts[2] + entry.getValue().getLuggageCount();
            } else {
                counts[1]++;
                counts[3] = counts[3] + entry.getValue().getLuggageCount();
            }
        }
        return counts;
    }

    public List<LuggageData> getLuggageList() {

        // One LuggageData per map entry, in the map's iteration order.
        List<LuggageData> result = new ArrayList<>(inputValues.size());
        for (Map.Entry<Integer, PassengerData> entry : inputValues.entrySet()) {
            result.add(new LuggageData(entry.getValue().isAdult(), entry.getValue().getLuggageCount()));
        }
        return result;
    }

    public List<PassengerData> getPassengerData(){
        List<PassengerData> data = new ArrayList<>(inputValues.size());
        for (Map.Entry<Integer, PassengerData> entry : inputValues.entrySet())
            data.add(entry.getValue());
        return data;
    }

    @Override
    public int getCount() {
        // The row count follows the map, so setSwitchAdd and restoreInput change how many rows are
        // shown.
        return inputValues.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view != null)
            holder  = (ViewHolder) view.getTag();
        else {
            switch (getItemViewType(i)) {
                case TYPE_ITEM:
                    view = inflater.inflate(R.layout.layout_passenger, viewGroup, false);
                    break;
                case TYPE_WITHOT_EMAIL:
                    view = inflater.inflate(R.layout.layout_passenger_without_email, viewGroup, false);
                    break;
            }
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Detach first: a reused row's gender listener is tied to the position it showed before,
        // and the selections set below must not be written into that entry.
        holder.spGender.setOnItemSelectedListener(null);
        // These values come from the adapter list; the set calls below then overwrite the same
        // fields from the inputValues entry.
        final PassengerData data = getItem(i);
        if (data != null) {
            holder.etFirstName.setText(data.getFirstName());
            holder.etMiddleName.setText(data.getMiddleName());
            holder.etLastName.setText(data.getLastName());
            holder.etPhone.setText(data.getPhone());
            holder.etSeries.setText(data.getDocSeries());
            holder.etNumber.setText(data.getDocNumber());
            holder.etBirthday.setDateTime(data.getBirthDate());
            holder.etIssueDate.setDateString(data.getFormattedIssueDate());
            if (holder.etEmail != null)
                holder.etEmail.setText(data.getLogin());
            // Ids of zero or less mean nothing was chosen, so the spinner is left as it is.
            if (data.getDocTypeId() > 0)
                holder.spDocType.setSelection(ViewUtils.getIndex(holder.spDocType, data.getDocTypeId()));
            if (data.getCitizenshipId() > 0)
                holder.spCitizenship.setSelection(ViewUtils.getIndex(holder.spCitizenship, data.getCitizenshipId()));
            // Spinner index 1 is used for MALE and 2 for any other non-empty gender.
            if (!TextUtils.isEmpty(data.getGender()))
                holder.spGender.setSelection(data.getGender().equalsIgnoreCase("MALE") ? 1 : 2);
        }

        setSwitchAdd(i, holder);

        updateAddButtons(holder, data, i);

        // First display of this position: the entry is a copy of the adapter item, or blank when
        // there is none, and the listener is told because the collected data changed.
        PassengerData passengerData = inputValues.get(i);
        if (passengerData == null) {
            if (data == null)
                passengerData = new PassengerData();
            else
                passengerData = new PassengerData(data);
            inputValues.put(i, passengerData);
            listener.onDataChanged();
        }

        updateAddButtons(holder, data, i);
        // Each call writes the stored value into the field and installs a listener capturing this
        // position, so a reused view edits the entry of the row it now shows.
        setFirstName(i, holder, passengerData);
        setEmail(i, viewGroup, holder, passengerData);
        setLastName(i, holder, passengerData);
        setMiddleName(i, holder, passengerData);
        setPhone(i, holder, passengerData);
        setSeries(i, holder, passengerData);
        setNumber(i, holder, passengerData);
        setBirthday(i, holder, passengerData);
        setIssueDate(i, holder, passengerData);
        setLuggage(i, holder);
        setDocTypeId(i, holder, passengerData);
        setCitezenship(i, holder, passengerData);
        setGender(i, holder, passengerData);

        return view;
    }

    /**
     * Index 0 is selected when no gender is stored. The new listener stores MALE when the chosen
     * item's id is 1 and FEMALE for any other id, then refreshes the add switch.
     */
    private void setGender(final int position, final ViewHolder holder, PassengerData data) {
        if (!TextUtils.isEmpty(data.getGender())) {
            if (data.getGender().equalsIgnoreCase("MALE"))
                holder.spGender.setSelection(1);
            else
                holder.spGender.setSelection(2);
        } else
            holder.spGender.setSelection(0);
        holder.spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Item item = (Item) adapterView.getSelectedItem();

                if (item != null) {
                    final PassengerData data = inputValues.get(position);
                    data.setGender(item.getId() == 1 ? "MALE" : "FEMALE");
                    updateAddButtons(holder, data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void setCitezenship(final int position, final ViewHolder holder, PassengerData data) {
        if (data.getCitizenshipId() > 0)
            holder.spCitizenship.setSelection(ViewUtils.getIndex(holder.spCitizenship, data.getCitizenshipId()));
        else
            holder.spCitizenship.setSelection(0);
        // A selected citizenship is stored as the chosen Item's id, and the add switch is then
        // refreshed.
        holder.spCitizenship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Item item = (Item) adapterView.getSelectedItem();
                if (item != null) {
                    final PassengerData data = inputValues.get(position);
                    data.setCitizenshipId(item.getId());
                    updateAddButtons(holder, data, position);
                    LogUtils.logDebug(this, "selected item = " + item + " " + item.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setSwitchAdd(final int i, final ViewHolder holder) {
        // The listener is removed while the checked state is restored, so showing a row never adds
        // or removes one.
        holder.switchView.setOnCheckedChangeListener(null);
        if (nextExists(i))
            holder.switchView.setChecked(true);
        else
            holder.switchView.setChecked(false);
        holder.switchView.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Checking appends a blank passenger to the adapter list and stores it under key i +
            // 1, so getCount grows by one.
            if (isChecked) {
                PassengerData data = new PassengerData();
                add(data);
                inputValues.put(i + 1, data);
                listener.onDataChanged();
                notifyDataSetChanged();
            } else {
                // Unchecking removes the row after this one. For example, with rows 0, 1 and 2,
                // unchecking on row 0 drops key 1 and moves key 2 down to 1, leaving a count of 2.
                remove(getItem(i + 1));
                inputValues.remove(i + 1);
                // The rows after the removed one move up a position, and so do their keys.
                for (int k = i + 2; inputValues.containsKey(k); k++)
                    inputValues.put(k - 1, inputValues.remove(k));
                listener.onDataChanged();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * True when a row exists after the position; with 3 rows, position 1 gives true and position 2
     * gives false.
     */
    private boolean nextExists(int position) {
        return getCount() > position + 1;
    }

    private void setFirstName(final int position, final ViewHolder holder, PassengerData passengerData) {
        // The old watcher belongs to whatever position this view showed before, so it is cleared
        // before setText; otherwise that text would be copied into the other row's entry.
        holder.etFirstName.clearTextChangedListeners();
        holder.etFirstName.setText(passengerData.getFirstName() == null ? "" : passengerData.getFirstName());
        holder.etFirstName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                PassengerData data = inputValues.get(position);
                // Edits are ignored when the position has no entry.
                if (data == null)
                    return;

                data.setFirstName(editable.toString());
                updateAddButtons(holder, data, position);


            }
        });
    }

    /**
     * Only rows whose layout has the email field get this, which in practice is row 0; the text is
     * stored as the passenger's login.
     */
    private void setEmail(final int position, ViewGroup viewGroup, final ViewHolder holder, PassengerData passengerData) {
        if (holder.etEmail != null) {
            holder.etEmail.clearTextChangedListeners();
            holder.etEmail.setText(passengerData.getLogin() == null ? "" : passengerData.getLogin());
            holder.etEmail.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    PassengerData data = inputValues.get(position);
                    if (data == null)
                        return;

                    data.setLogin(editable.toString());
                    updateAddButtons(holder, data, position);
                }
            });
        }
    }

    /**
     * Last-name field, using the same clear, fill and watch steps as setFirstName.
     */
    private void setLastName(final int position, final ViewHolder holder, PassengerData passengerData) {
        holder.etLastName.clearTextChangedListeners();
        holder.etLastName.setText(passengerData.getLastName() == null ? "" : passengerData.getLastName());
        holder.etLastName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                PassengerData data = inputValues.get(position);
                if (data == null)
                    return;
                data.setLastName(editable.toString());
                updateAddButtons(holder, data, position);
            }
        });
    }

    /**
     * Middle-name field, using the same steps as setFirstName.
     */
    private void setMiddleName(final int position, final ViewHolder holder, PassengerData passengerData) {
        holder.etMiddleName.clearTextChangedListeners();
        holder.etMiddleName.setText(passengerData.getMiddleName() == null ? "" : passengerData.getMiddleName());
        holder.etMiddleName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                PassengerData data = inputValues.get(position);
                if (data == null)
                    return;
                data.setMiddleName(editable.toString());
                updateAddButtons(holder, data, position);
            }
        });
    }

    /**
     * Phone field, using the same steps as setFirstName.
     */
    private void setPhone(final int position, final ViewHolder holder, PassengerData passengerData) {
        holder.etPhone.clearTextChangedListeners();
        holder.etPhone.setText(passengerData.getPhone() == null ? "" : passengerData.getPhone());
        holder.etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                PassengerData data = inputValues.get(position);
                if (data == null)
                    return;
                data.setPhone(editable.toString());
                updateAddButtons(holder, data, position);

            }
        });
    }

    /**
     * Document series field; a null value is shown as empty text.
     */
    private void setSeries(final int position, final ViewHolder holder, PassengerData passengerData) {
        holder.etSeries.clearTextChangedListeners();
        holder.etSeries.setText(passengerData.getDocSeries() == null ? "" : passengerData.getDocSeries());

        holder.etSeries.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                PassengerData data = inputValues.get(position);
                if (data == null)
                    return;

                data.setDocSeries(editable.toString());
                updateAddButtons(holder, data, position);
            }
        });
    }

    /**
     * Document number field, using the same steps as setFirstName.
     */
    private void setNumber(final int position, final ViewHolder holder, PassengerData passengerData) {
        holder.etNumber.clearTextChangedListeners();
        holder.etNumber.setText(passengerData.getDocNumber() == null ? "" : passengerData.getDocNumber());
        holder.etNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                PassengerData data = inputValues.get(position);
                if (data == null)
                    return;
                data.setDocNumber(editable.toString());
                updateAddButtons(holder, data, position);

            }
        });
    }

    /**
     * The date widget reports a date string; both that string and the widget's getDateTime value
     * are stored, so the entry keeps a display form and a date value.
     */
    private void setBirthday(final int position, final ViewHolder holder, PassengerData passengerData) {
        holder.etBirthday.setText(passengerData.getFormattedBirthday() == null ? "" : passengerData.getFormattedBirthday());
        holder.etBirthday.setDateChangeListener((dateString) -> {
            PassengerData data = inputValues.get(position);
            if (data == null)
                return;
            data.setFormattedBirthday(dateString);
            data.setBirthDate(holder.etBirthday.getDateTime());
            updateAddButtons(holder, data, position);
        });
    }

    /**
     * Doc type ids of zero or less select index 0; a chosen item's id becomes the entry's doc type
     * id.
     */
    private void setDocTypeId(final int position, final ViewHolder holder, PassengerData data) {
        if (data.getDocTypeId() > 0) {
            holder.spDocType.setSelection(ViewUtils.getIndex(holder.spDocType, data.getDocTypeId()));
        } else
            holder.spDocType.setSelection(0);
        holder.spDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Item item = (Item) adapterView.getSelectedItem();
                if (item != null) {
                    final PassengerData data = inputValues.get(position);
                    data.setDocTypeId(item.getId());
                    updateAddButtons(holder, data, position);
                    LogUtils.logDebug(this, "selected item = " + item);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * With no luggage on the trip, the whole luggage group is hidden and its listener removed.
     * Otherwise the stored count is checked with the listener detached, so restoring it is not
     * taken as a change.
     */
    private void setLuggage(final int i, final ViewHolder holder) {
        if (!currentTrip.isAvailableLuggage()) {
            holder.rgLuggage.setOnCheckedChangeListener(null);
            holder.groupLuggage.setVisibility(View.GONE);
        } else {
            holder.groupLuggage.setVisibility(View.VISIBLE);
            holder.rgLuggage.setOnCheckedChangeListener(null);
            holder.rgLuggage.check(getLuggageCheckedId(i));
            holder.rgLuggage.setOnCheckedChangeListener((group, checkedId) -> {
                if (inputValues.get(i) == null)
                    return;

                // A luggage change notifies the listener directly, because it alters the totals
                // from getSeatsAndLuggageCount without going through updateAddButtons.
                inputValues.get(i).setLuggageCount(getLuggageCount(checkedId));
                listener.onDataChanged();
            });
        }
    }

    private void setIssueDate(final int position, final ViewHolder holder, PassengerData passengerData) {
        holder.etIssueDate.setText(passengerData.getFormattedIssueDate() == null ? "" : passengerData.getFormattedIssueDate());
        holder.etIssueDate.setDateChangeListener((dateString) -> {
            PassengerData data = inputValues.get(position);
            if (data == null)
                return;
            data.setFormattedIssueDate(dateString);
            data.setIssueDate(holder.etIssueDate.getDateTime());
            updateAddButtons(holder, data, position);
        });
    }

    /**
     * Maps a stored count to its radio id: 1 gives rbOne, 2 gives rbTwo, and any other count gives
     * 0, which is neither button.
     */
    private int getLuggageCheckedId(int i) {
        switch (inputValues.get(i).getLuggageCount()) {
            case 1:
                return R.id.rbOne;
            case 2:
                return R.id.rbTwo;
            default:
                return 0;
        }
    }

    private void updateInputValues(int i) {
        for (int index = i + 1; index < inputValues.size(); index++)
            inputValues.put(index - 1, inputValues.get(index));
        inputValues.remove(inputValues.size() - 1);
    }

    /**
     * The reverse of getLuggageCheckedId: rbOne gives 1, rbTwo gives 2, and any other id gives 0.
     */
    private byte getLuggageCount(int id) {
        switch (id) {
            case R.id.rbOne:
                return 1;
            case R.id.rbTwo:
                return 2;
        }
        return 0;
    }

    /**
     * Adapter item layout view holder.
     */
    static class ViewHolder {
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
        /**
         * Bound to the rbLuggage id, the group that holds the rbOne and rbTwo choices.
         */
        @BindView(R.id.rbLuggage)
        RadioGroup rgLuggage;
        @BindView(R.id.etBirthday)
        DateEditText etBirthday;
        @BindView(R.id.etIssueDate)
        DateEditText etIssueDate;
        /**
         * Nullable because the layout used for rows after the first may not contain this view.
         */
        @Nullable
        @BindView(R.id.etEmail)
        HandleTextWatcherEditText etEmail;
        @BindView(R.id.groupBtnAdd)
        Group groupAdd;
        @BindView(R.id.btnAdd)
        Button btnAdd;
        /**
         * The add switch whose checked state means a row follows this one.
         */
        @BindView(R.id.swAdd)
        SwitchCompat switchView;
        @BindView(R.id.llInfo)
        ConstraintLayout allView;
        @BindView(R.id.groupLuggage)
        Group groupLuggage;

        /**
         * Runs once per inflated row, after binding. It gives each spinner its items: genders from
         * the string array, and citizenships and document types from DocumentInfoManager. Each
         * list is wrapped in a NothingSelectedSpinnerAdapter with its own layout for the unchosen
         * state.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

            Context context = view.getContext();
            ArrayAdapter<Item> itemArrayAdapter = new ArrayAdapter<Item>
                    (context, R.layout.spinner_row_item_ticket, createGenderItems(context));
            itemArrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            spGender.setSelection(0);
            spGender.setAdapter(new NothingSelectedSpinnerAdapter(itemArrayAdapter,
                    R.layout.spinner_gender_unselected_item,
                    context));
            spGender.setPopupBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_line));

            itemArrayAdapter = new ArrayAdapter<Item>
                    (context, R.layout.spinner_row_item_ticket, DocumentInfoManager.getInstance().getCitizenships());
            itemArrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            spCitizenship.setSelection(0);
            spCitizenship.setAdapter(new NothingSelectedSpinnerAdapter(itemArrayAdapter, R.layout.spinner_citizenship_item,
                    context));


            itemArrayAdapter = new ArrayAdapter<Item>
                    (context, R.layout.spinner_row_item_ticket, DocumentInfoManager.getInstance().getDocumentTypes());
            itemArrayAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            spDocType.setSelection(0);
            spDocType.setAdapter(new NothingSelectedSpinnerAdapter(itemArrayAdapter, R.layout.spinner_doc_types_unselected_item,
                    context));
        }
    }

    /**
     * An enabled switch can be toggled to add or remove the following row.
     */
    public void setAddSwitchEnabled(ViewHolder holder, boolean enabled) {
        holder.switchView.setEnabled(enabled);
    }

    /**
     * Replaces every entry with the given passengers under keys 0..n-1; only the map changes here,
     * and getCount follows its new size.
     */
    public void restoreInput(ArrayList<PassengerData> passengers) {
        inputValues.clear();
        for (int i = 0; i < passengers.size(); i++)
            inputValues.put(i, passengers.get(i));
    }

    /**
     * Item ids are numbered from 1 in array order, so the first string gets id 1, which the gender
     * listener maps to MALE, and the second gets id 2.
     */
    private static List<Item> createGenderItems(Context context) {
        List<Item> result = new ArrayList<>();
        int id = 0;
        for (String gender : context.getResources().getStringArray(R.array.genders_updated))
            result.add(new Item(++id, gender));
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 uses the layout with the email field, so only the first passenger's
        // login is entered.
        return position == 0 ? TYPE_ITEM : TYPE_WITHOT_EMAIL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns the adapter's own map, so changes made through it change the rows and counts.
     */
    public Map<Integer, PassengerData> getInputValues() {
        return inputValues;
    }

    /**
     * The switch is disabled only when this entry is incomplete and it is the last row. Otherwise
     * it stays enabled, so a following row can still be unchecked and removed. isIncomplete is
     * told whether this is the first row.
     */
    private void updateAddButtons(final ViewHolder holder, PassengerData data, final int pos) {
        if (data.isIncomplete(pos == 0)) {
            if (!nextExists(pos)) {
                setAddSwitchEnabled(holder, false);
            } else
                setAddSwitchEnabled(holder, true);
        } else
            setAddSwitchEnabled(holder, true);
    }
}
