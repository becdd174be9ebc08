/*
 * Accumulates per-id outcomes for one app id and turns them into an f0_2 message. addResult
 * records two flags per id in bit sets, keeps the largest timestamp per id and collects a list of
 * timestamps per id. toProto copies all of this, together with the isNew marker and any prior o0_2
 * results, into nested builders. The first constructor starts empty and marks the state new. The
 * second resumes from stored bit sets and timestamps and marks it not new.
 */
package app.measurement;

import androidx.collection.ArrayMap;
import com.google.android.gms.internal.measurement.f0_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.p0_2;
import com.google.android.gms.internal.measurement.u_2;
import com.google.android.gms.internal.measurement.y_2;
import com.google.android.gms.measurement.internal.q_2;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import app.measurement.q6_2;
import app.measurement.r6_2;
import app.measurement.s6_2;
import app.measurement.z2_2;

public final class FilterState {
	public String                                       appId;
	/**
	 * True only for state built by the first constructor; toProto writes it into the output.
	 */
	public boolean                                      isNew;
	/**
	 * Bits set or cleared from result.d by addResult; a bit index is the result id.
	 */
	public BitSet                                       statusBits;
	/**
	 * Bits set or cleared from result.c by addResult, indexed by result id.
	 */
	public BitSet                                       resultBits;
	/**
	 * For each id, the largest result.e divided by 1000 seen so far.
	 */
	public Map<Integer, Long>                           latestTimestamps;
	/**
	 * For each id, the values of result.f divided by 1000, in arrival order until toProto sorts
	 * them.
	 */
	public Map<Integer, List<Long>>                     timestampLists;
	/**
	 * Prior results passed to the second constructor; toProto copies them unchanged when they are
	 * not null.
	 */
	public com.google.android.gms.internal.measurement.o0_2 existingResults;

	public final s6_2 owner;

	public FilterState(s6_2 owner, String appId) {
		this.owner = owner;
		this.appId = appId;
		this.isNew = true;
		this.statusBits = new BitSet();
		this.resultBits = new BitSet();
		this.latestTimestamps = new ArrayMap<>();
		this.timestampLists = new ArrayMap<>();
	}

	public FilterState(s6_2 owner,
	            String appId,
	            com.google.android.gms.internal.measurement.o0_2 existingResults,
	            BitSet statusBits,
	            BitSet resultBits,
	            Map timestamps,
	            Map initialTimestamps) {
		this.owner = owner;
		this.appId = appId;
		this.statusBits = statusBits;
		this.resultBits = resultBits;
		// The caller's map is stored itself, not copied, so later updates here change that same
		// map.
		this.latestTimestamps = timestamps;
		this.timestampLists = new ArrayMap<>();
		// Each stored single timestamp seeds a one-element list, so later addResult calls append
		// to it or clear it.
		Iterator it = ((Iterable<Integer>) initialTimestamps.keySet()).iterator();
		while (it.hasNext()) {
			Integer num = (Integer) it.next();
			ArrayList arrayList = new ArrayList();
			arrayList.add((Long) initialTimestamps.get(num));
			this.timestampLists.put(num, arrayList);
		}
		this.isNew = false;
		this.existingResults = existingResults;
	}

	public final void addResult(r6_2 result) {
		int id;
		q6_2 typedResult = (q6_2) result;
		// The kind field g selects the payload type in h: 0 means u_2 and any other value means
		// y_2. Both types supply the id through t().
		switch (typedResult.g) {
			case 0:
				id = ((u_2) typedResult.h).t();
				break;
			default:
				id = ((y_2) typedResult.h).t();
				break;
		}
		Boolean bool = result.c;
		// A null flag leaves its bit untouched, so one result can update one bit set without
		// changing the other.
		if (bool != null) {
			this.resultBits.set(id, bool.booleanValue());
		}
		Boolean bool2 = result.d;
		if (bool2 != null) {
			this.statusBits.set(id, bool2.booleanValue());
		}
		if (result.e != null) {
			Long l = (Long) this.latestTimestamps.get(Integer.valueOf(id));
			// Only a larger value replaces the stored one. With 2000 stored, e = 1,999,999 gives
			// 1999 and is ignored, while e = 2,500,000 gives 2500 and replaces it.
			long longValue = result.e.longValue() / 1000;
			if (l == null || longValue > l.longValue()) {
				this.latestTimestamps.put(Integer.valueOf(id), Long.valueOf(longValue));
			}
		}
		if (result.f != null) {
			List<Long> list = (List) this.timestampLists.get(Integer.valueOf(id));
			if (list == null) {
				list = new ArrayList<>();
				this.timestampLists.put(Integer.valueOf(id), list);
			}
			boolean clearList;
			// For payloads other than kind 0 the list is cleared first, so it ends up holding only
			// the newest value.
			switch (typedResult.g) {
				case 0:
					clearList = false;
					break;
				default:
					clearList = true;
					break;
			}
			if (clearList) {
				list.clear();
			}
			u3.p6_2.b();
			// When setting z2_2.Z is on for this app, a kind-0 payload whose y() is true also
			// empties the list before the add.
			if (this.owner.a.g.r(this.appId, z2_2.Z)) {
				switch (typedResult.g) {
					case 0:
						clearList = ((u_2) typedResult.h).y();
						break;
					default:
						clearList = false;
						break;
				}
				if (clearList) {
					list.clear();
				}
			}
			u3.p6_2.b();
			// With the same setting on, a value already present is not added again: adding 1500
			// twice leaves a single 1500. With the setting off, duplicates are kept.
			if (this.owner.a.g.r(this.appId, z2_2.Z)) {
				Long valueOf = Long.valueOf(result.f.longValue() / 1000);
				if (list.contains(valueOf)) {
					return;
				}
				list.add(valueOf);
				return;
			}
			list.add(Long.valueOf(result.f.longValue() / 1000));
		}
	}

	/**
	 * Builds the message in a fixed order: the id i and isNew first, then existingResults when
	 * present, then a nested o0_2 holding both bit sets, the latest-timestamp entries and the
	 * timestamp lists.
	 */
	public final com.google.android.gms.internal.measurement.f0_2 toProto(final int i) {
		List<Long> statusList;
		List<Long> resultList;
		ArrayList arrayList4;
		List<p0_2> list;
		k1_2 builder = f0_2.z();
		if (builder.r) {
			builder.i();
			builder.r = false;
		}
		f0_2.B((f0_2) builder.q, i);
		boolean z = this.isNew;
		if (builder.r) {
			builder.i();
			builder.r = false;
		}
		f0_2.E((f0_2) builder.q, z);
		com.google.android.gms.internal.measurement.o0_2 existing = this.existingResults;
		if (existing != null) {
			if (builder.r) {
				builder.i();
				builder.r = false;
			}
			f0_2.D((f0_2) builder.q, existing);
		}
		k1_2 resultsBuilder = o0_2.C();
		statusList = q_2.C(this.statusBits);
		if (resultsBuilder.r) {
			resultsBuilder.i();
			resultsBuilder.r = false;
		}
		o0_2.H((o0_2) resultsBuilder.q, statusList);
		resultList = q_2.C(this.resultBits);
		if (resultsBuilder.r) {
			resultsBuilder.i();
			resultsBuilder.r = false;
		}
		o0_2.F((o0_2) resultsBuilder.q, resultList);
		Map map = this.latestTimestamps;
		// A null map adds no latest-timestamp entries at all.
		if (map == null) {
			arrayList4 = null;
		} else {
			ArrayList arrayList5 = new ArrayList(map.size());
			for (Integer num : this.latestTimestamps.keySet()) {
				int intValue = num.intValue();
				Long l = (Long) this.latestTimestamps.get(num);
				// An id mapped to null is skipped and produces no entry.
				if (l != null) {
					k1_2 entryBuilder = g0_2.w();
					if (entryBuilder.r) {
						entryBuilder.i();
						entryBuilder.r = false;
					}
					g0_2.y((g0_2) entryBuilder.q, intValue);
					long longValue = l.longValue();
					if (entryBuilder.r) {
						entryBuilder.i();
						entryBuilder.r = false;
					}
					g0_2.z((g0_2) entryBuilder.q, longValue);
					arrayList5.add((g0_2) entryBuilder.f());
				}
			}
			arrayList4 = arrayList5;
		}
		if (arrayList4 != null) {
			if (resultsBuilder.r) {
				resultsBuilder.i();
				resultsBuilder.r = false;
			}
			o0_2.J((o0_2) resultsBuilder.q, arrayList4);
		}
		Map map2 = this.timestampLists;
		if (map2 == null) {
			list = Collections.emptyList();
		} else {
			ArrayList arrayList6 = new ArrayList(map2.size());
			for (Integer num2 : this.timestampLists.keySet()) {
				k1_2 listEntryBuilder = p0_2.x();
				int intValue2 = num2.intValue();
				if (listEntryBuilder.r) {
					listEntryBuilder.i();
					listEntryBuilder.r = false;
				}
				p0_2.z((p0_2) listEntryBuilder.q, intValue2);
				List<Long> list2 = (List<Long>) this.timestampLists.get(num2);
				// An id whose list is null still gets an entry, but that entry carries only the
				// id.
				if (list2 != null) {
					// The sort is done in place, so the stored lists stay sorted after this call.
					Collections.sort(list2);
					if (listEntryBuilder.r) {
						listEntryBuilder.i();
						listEntryBuilder.r = false;
					}
					p0_2.A((p0_2) listEntryBuilder.q, list2);
				}
				arrayList6.add((p0_2) listEntryBuilder.f());
			}
			list = arrayList6;
		}
		if (resultsBuilder.r) {
			resultsBuilder.i();
			resultsBuilder.r = false;
		}
		o0_2.L((o0_2) resultsBuilder.q, list);
		if (builder.r) {
			builder.i();
			builder.r = false;
		}
		f0_2.C((f0_2) builder.q, (o0_2) resultsBuilder.f());
		return (f0_2) builder.f();
	}
}
