/*
 * Binds contacts to list rows with an avatar or text header, an alphabet section header, and name
 * and phone text whose form depends on how the contact was found. The contact list starts null and
 * is filled only through setContacts, because the constructor keeps just the context and the
 * layout. getView reuses rows through a ContactViewHolder in the view tag. It starts avatar loads
 * whose ImageLoadListener hides the text header on success, and it wires click and long-click
 * listeners that reach the listener field.
 */
package com.telvovex.app.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvovex.app.phone.R;
import com.telvovex.app.phone.data.entity.ContactModel;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.ViewHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
	
	private Context context;
	/**
	 * Layout resource inflated for each row; it must contain every view id looked up in getView.
	 */
	private int itemLayout;
	private List<ContactModel> contacts;
	OnContactActionListener listener;
	/**
	 * The objects argument is not stored, so getCount stays zero until setContacts is called.
	 */
	public ContactsAdapter(Context context, int layout, List<ContactModel> objects) {
		this.context = context;
		this.itemLayout = layout;
	}
	
	// Upper-cased first letter of the sort key, or '#' if it is not an ASCII letter
	private String sectionLetterOf(String sortKey)
    {
        if (sortKey != null && sortKey.length() > 0) {
            // In ASCII, 65 to 90 are A to Z and 97 to 122 are a to z, and adding 65 - 97 maps
            // lower case to upper case: 'b' is 98, and 98 - 32 = 66, which is 'B'.
            int firstCharAsciiCode = sortKey.charAt(0);
            if (65 <= firstCharAsciiCode && 90 >= firstCharAsciiCode) {
                return String.valueOf((char) firstCharAsciiCode);
            }
            if (97 <= firstCharAsciiCode && 122 >= firstCharAsciiCode) {
                firstCharAsciiCode += 65 - 97;
                return String.valueOf((char) firstCharAsciiCode);
            }
        }
        return String.valueOf('#');
    }
	
	/**
	 * Shows the header only for a contact that is not a search result and whose letter differs
	 * from the row above; e.g. sort keys "Anna", "Alex", "Bob" show A, nothing, B. Visibility is
	 * set on the text view's parent, so the layout must wrap the text view in a container.
	 */
	private void bindSectionHeader(TextView sectionView, int position, ContactModel contact) {
        // Invalid input returns early and leaves a recycled header as it was.
        if (null == sectionView  || position < 0 || null == contact) {
            return;
        }

        String sectionLetter = sectionLetterOf(contact.getSortKey());
        if (position > 0) {
        	String lastSectionLetter = sectionLetterOf(getContactAt(position-1).getSortKey());
        	if (!sectionLetter.equals(lastSectionLetter) && ContactModel.SearchType.SearchByNull == contact.getSearchByType()) {
        		((View) sectionView.getParent()).setVisibility(View.VISIBLE);
        		sectionView.setText(sectionLetter);
        	} else {
        		((View) sectionView.getParent()).setVisibility(View.GONE);
        		sectionView.setText(sectionLetter);
        	}
        }  else {
        	if (ContactModel.SearchType.SearchByNull == contact.getSearchByType()) {
        		((View) sectionView.getParent()).setVisibility(View.VISIBLE);
        		sectionView.setText(sectionLetter);
        	} else {
        		((View) sectionView.getParent()).setVisibility(View.GONE);
        	}
        }
    }

	public ContactModel getContactAt(int position) {
		return contacts.get(position);
	}
	
	public void setListener(OnContactActionListener listener){
		this.listener = listener;
	}

	/**
	 * The held list is cleared and refilled in place, and it is created first if it is null.
	 */
	public void setContacts(List<ContactModel> contacts) {
		if (null == this.contacts) {
			this.contacts = new ArrayList<ContactModel>();
		}
		this.contacts.clear();
		this.contacts.addAll(contacts);
	}

	@Override
	public int getCount() {
		return null == contacts ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getContactAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the contact, so the contacts must be set and the position must be in
		// range.
		return contacts.get(position).getId();
	}

	@Override
	public int getPositionForSection(int section) {
		// The section is a character code compared exactly with each sort key's first character,
		// unlike sectionLetterOf, so 'B' (66) does not match a key that begins with 'b'. '#'
		// always jumps to the top, and -1 means no key starts with that character. Every sort key
		// must be non-empty.
		if ('#' == section) {
			return 0;
		}
		int count = this.getCount();
		for (int i = 0; i < count; i++) {
			if (getContactAt(i).getSortKey().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Only getPositionForSection carries data; this method and getSections return fixed
		// values.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder = null;
		ContactModel contact = getContactAt(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(itemLayout, null);
			holder = new ContactViewHolder();
			holder.alphabetView = (TextView) convertView.findViewById(R.id.alphabet_text_view);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.circleImageViewHeader);
			holder.headerView = (TextView) convertView.findViewById(R.id.textViewHeader);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_text_view);
			holder.phoneView = (TextView) convertView.findViewById(R.id.phone_number_text_view);
			holder.contactItem = (LinearLayout) convertView.findViewById(R.id.contact_item);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		holder.headerView.setText(PhoneAppUtils.getHeaderText(contact.getName(), contact.getPhone()));
		holder.contactItem.setOnClickListener(new ContactItemClickListener(this,contact));
		holder.contactItem.setOnLongClickListener(new ContactItemLongClickListener(this,contact));
		
		if (!TextUtils.isEmpty(contact.getHeadPortrait())) {
			// The image URL is the stored "ResourceUrl" preference value followed by the contact's
			// portrait path; the text header stays visible until the load completes.
			ImageLoader.getInstance().displayImage(PhoneAppUtils.getTempPref(context, "ResourceUrl") + contact.getHeadPortrait(), holder.avatar, new ImageLoadListener(this, holder));
		} else {
			// A recycled row drops its pending load and shows its text header again.
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			ViewHelper.showView(holder.headerView);
			holder.avatar.setImageResource(R.drawable.default_photo);
		}
		
		bindSectionHeader(holder.alphabetView, position, contact);
		
		// Search results highlight the matched keywords in the phone or in the name, while an
		// unsearched contact shows plain text.
		switch (contact.getSearchByType()) {
	        case SearchByNull:        	
	        	ViewHelper.setTextSafely(holder.nameView, contact.getName());
	        	if (!contact.isBelongMultipleContactsPhone()) {
	        		ViewHelper.setTextSafely(holder.phoneView, contact.getPhone());
	        	}else {
	        		// Only the first entry of a multi-number group gets a suffix, the number count
	        		// while the next entry is hidden and otherwise a click-to-hide hint;
	        		// getNextContacts must be non-null here.
	        		if (true == contact.isFirstMultipleContacts()) {
		        		if (true == contact.getNextContacts().isHideMultipleContacts()) {
		        			// The count passed is one more than getMultipleNumbersContactsCount
		        			// returns, e.g. 2 gives 3.
		        			ViewHelper.setTextSafely(holder.phoneView, contact.getPhone()+context.getString(R.string.phone_number_count, Integer.valueOf(ContactModel.getMultipleNumbersContactsCount(contact)+1)));
		        		}else{
		        			ViewHelper.setTextSafely(holder.phoneView, contact.getPhone()+"("+context.getString(R.string.click_to_hide)+")");
		        		}
					}else{
						ViewHelper.setTextSafely(holder.phoneView, contact.getPhone());
					}
				}
	            break;
	        case SearchByPhoneNumber:
	        	ViewHelper.setTextSafely(holder.nameView, contact.getName());
	        	ViewHelper.highlightText(holder.phoneView, contact.getPhone(), contact.getMatchKeywords().toString());
	            break;
	        case SearchByName:
	        	ViewHelper.highlightText(holder.nameView, contact.getName(), contact.getMatchKeywords().toString());
	        	ViewHelper.setTextSafely(holder.phoneView, contact.getPhone());
	            break;
	    }
		
		return convertView;
	}
	
	class ContactViewHolder {
		TextView alphabetView;
		CircleImageView avatar;
		TextView headerView;
		TextView nameView;
		TextView phoneView;
		LinearLayout contactItem;
	}
	
	public interface OnContactActionListener{  
		public void onContactClick(ContactModel contact);
		
		public void onContactLongClick(ContactModel contact);
	}

}
