/*
 * Reads one contact's phone numbers, email addresses and name from the Android contacts provider
 * by contact ID. Each method runs its own ContentResolver query, walks the cursor and closes it
 * before returning. The phone and email readers drop blank values, and the name reader chooses the
 * best available form of the name. The methods share no state and may be called in any order.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.LinkedList;
import java.util.List;

public class ContactReader {

    /**
     * Returns the contact's non-blank numbers in cursor order. Duplicates are kept, and a contact
     * with no phone rows gives an empty list.
     */
    public static List<String> getPhoneNumbers(String contactId, Context context) {
        List<String> phones = new LinkedList<>();

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE};


        ContentResolver cr = context.getContentResolver();

        // The ID is bound to the "?" placeholder through the selection arguments rather than
        // joined into the selection text.
        Cursor phone = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                new String[]{String.valueOf(contactId)}, null);

        // moveToFirst returns false for an empty result, which skips the loop and leaves the list
        // empty.
        if (phone.moveToFirst()) {
            // Column indices are resolved once, outside the loop, because they are the same for
            // every row.
            final int contactNumberColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            final int contactTypeColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

            while (phone.isAfterLast() == false) {
                final String number = phone.getString(contactNumberColumnIndex);
                final int type = phone.getInt(contactTypeColumnIndex);

                if (StringUtils.isBlank(number) == false) {
                    phones.add(number);
                }
                phone.moveToNext();
            }
        }
        // The list holds Java strings read from the cursor, so it stays usable after the cursor is
        // closed.
        phone.close();

        return phones;
    }

    /**
     * Same pattern as getPhoneNumbers, applied to email rows: non-blank addresses in cursor order,
     * or an empty list when there are none.
     */
    public static List<String> getEmailAddresses(String contactId, Context context) {
        List<String> emails = new LinkedList<>();

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.TYPE};

        ContentResolver cr = context.getContentResolver();

        Cursor email = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
                new String[]{String.valueOf(contactId)}, null);

        if (email.moveToFirst()) {
            final int contactAddressColumnIndex = email.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
            final int contactTypeColumnIndex = email.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);

            while (email.isAfterLast() == false) {
                final String address = email.getString(contactAddressColumnIndex);
                final int type = email.getInt(contactTypeColumnIndex);

                if (StringUtils.isBlank(address) == false) {
                    emails.add(address);
                }

                email.moveToNext();
            }
        }
        email.close();
        return emails;
    }

    /**
     * Builds a name string from the contact's structured-name rows, which are sorted by given
     * name. A non-empty display name wins. Otherwise the given and family names are joined with a
     * space, or whichever one is non-empty is used alone, or "" is returned if both are empty. For
     * example, no display name with given "Ana" and family "Lee" gives "Ana Lee".
     */
    public static String getContactName(final String contactId, Context context) {
        String attrFirstName = null;
        String attrLastName = null;
        String attrDisplayName = null;

        // Limits the Data table to StructuredName rows of this contact; the MIME type is bound as
        // the first argument and the ID as the second.
        final String selection = ContactsContract.Data.MIMETYPE +
                " = ? AND " + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ?";
        final String[] args = new String[]
                {
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                        contactId
                };
        final String sort = ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME;
        // A null projection returns every column, so the name columns looked up below are present.
        final Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                null, selection, args,
                sort);
        while (cursor.moveToNext()) {
            // Each field keeps the first non-null value it sees. A later row can fill a field that
            // earlier rows left null, but never replaces one already set.
            if (attrFirstName == null) {
                attrFirstName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
            }
            if (attrLastName == null) {
                attrLastName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
            }
            if (attrDisplayName == null) {
                attrDisplayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            }
        }
        cursor.close();

        if (StringUtils.isEmpty(attrDisplayName) == false) {
            return attrDisplayName;
        }

        if (StringUtils.isEmpty(attrFirstName) && StringUtils.isEmpty(attrLastName)) {
            return "";
        }

        if (StringUtils.isEmpty(attrFirstName)) {
            return attrLastName;
        }

        if (StringUtils.isEmpty(attrLastName)) {
            return attrFirstName;
        }

        return attrFirstName + " " + attrLastName;
    }
}
