package com.altevia.cp.entities.kotlin;

import java.io.Serializable;

/**
 * The "data" of a BankResult reply. Nothing reads its fields yet.
 */
public final class BankData implements Serializable {
}
