/*
 * Links one Illnesses value to a set of medicine keys; the set has no setter, so every change goes
 * through the one instance getMedicines returns.
 */
package com.velvarel.data.entities.wizard;

import com.velvarel.data.common.Model;
import com.velvarel.data.enums.Illnesses;

import java.util.HashSet;
import java.util.Set;

/**
 * An illness of the user and the keys of the medicines taken for it. The medicines set starts
 * empty and is changed in place by callers.
 */
public class Pathology extends Model{
	private Illnesses kind;
	/**
	 * A HashSet, so a key added twice is kept once, and insertion order is not kept.
	 */
	private Set<String> medicines=new HashSet<String>();

	public Pathology()
	{
		
	}

	public Illnesses getKind() {
		return kind;
	}
	public void setKind(Illnesses kind) {
		this.kind = kind;
	}
	public Set<String> getMedicines() {
		return medicines;
	}
}
