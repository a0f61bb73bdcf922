/*
 * Updates a shared set of machine words in place through one long fixed sequence of bitwise AND,
 * OR, XOR and AND-NOT assignments, with no branches or loops. StateRound plugs into the
 * ByteTransform interface, but its result exists only in the KeccakState object passed to its
 * constructor. Callers read that object after apply returns, and the output array is never
 * written. Each statement reads words that earlier statements may have just rewritten, and many
 * words serve as scratch values that are reassigned several times, so the order of statements is
 * part of the result. Because every operator is bitwise, each bit position of the words is
 * computed independently of every other.
 */
package unnamed;

/**
 * Holds nothing of its own beyond one final reference, so every effect of a call lands in the
 * shared state, and a second call transforms whatever the first call left there.
 */
final class StateRound implements ByteTransform
{
    /**
     * Held by reference and rewritten on each apply call, so any other code holding the same
     * KeccakState sees the new words at once; two apply calls running at the same time on one
     * state would interleave their read-modify-write steps.
     */
    private final KeccakState state;
    
    /**
     * Stores the reference without a null check; a null state shows up only later, as a
     * NullPointerException on the first field access inside apply.
     */
    StateRound(KeccakState state)
    {
        this.state = state;
    }
    
    // Bitsliced boolean network over the shared state words; the byte arrays are not read.
    @Override
    public final void apply(byte[] input, byte[] output)
    {
        // word118 is scratch here: it holds word29 AND NOT word45 just long enough to be XORed
        // into word149, then is overwritten two steps later. Per bit, word29=1 and word45=0 gives
        // 1 and flips that bit of word149; the other three pairs give 0 and leave it unchanged.
        state.word118 = state.word29 & ~state.word45;

        state.word149 = state.word118 ^ state.word149;

        // Reusing word118 works only because its previous value was already folded into word149;
        // moving this assignment above that XOR would feed word149 the OR-based value instead.
        state.word118 = state.word53 | state.word45;

        state.word118 = state.word103 ^ state.word118;

        // word88 = word45 ^ word29 is read at once for word141 and word77, and again much further
        // down when word37 is ORed into it, so nothing in between writes word88.
        state.word88 = state.word45 ^ state.word29;

        state.word141 = state.word88 ^ state.word53;

        state.word77 = state.word88 & ~state.word53;

        // word139 = word45 & word29 is the base that the next several masks are cut from; each of
        // them reads it before word139 itself is reassigned much later.
        state.word139 = state.word45 & state.word29;

        // The two steps give word140 = word139 & word53. Worked bit: word139=1, word53=1 gives
        // 1&0=0, then 1^0=1; word139=1, word53=0 gives 1&1=1, then 1^1=0.
        state.word140 = state.word139 & ~state.word53;

        state.word140 = state.word139 ^ state.word140;

        // word159 and, two steps later, word112 get the same bits, word53 | word139; word159 is
        // XORed with word103 at once, while word112 stays raw until word37 is ORed into it.
        state.word159 = state.word53 | state.word139;

        state.word159 = state.word103 ^ state.word159;

        state.word112 = state.word53 | state.word139;

        // Because word139 is word45 & word29, this equals word29 & ~word45. Worked bit: word29=1,
        // word45=1 gives word139=1, so 1&0=0; word29=1, word45=0 gives word139=0, so 1&1=1.
        state.word104 = state.word29 & ~state.word139;

        state.word67 = state.word53 | state.word104;

        state.word67 = state.word103 ^ state.word67;

        // word164 and word129 both XOR the same masked term, word139 & ~word53, into a different
        // base word, word45 and word29 respectively.
        state.word164 = state.word139 & ~state.word53;

        state.word164 = state.word45 ^ state.word164;

        state.word129 = state.word139 & ~state.word53;

        state.word129 = state.word29 ^ state.word129;

        // The compound form keeps word82's incoming value and clears it at every bit where word34
        // is set; this is the first read of word82 in the method, so its value from before the
        // call matters here.
        state.word82 &= ~state.word34;

        state.word82 = state.word99 ^ state.word82;

        // The four steps build word72 = word82 ^ (word50 & ~(word100 ^ (word34 | word72))), and
        // each one uses the result of the step before, so their order is fixed.
        state.word72 = state.word34 | state.word72;

        state.word72 = state.word100 ^ state.word72;

        state.word72 = state.word50 & ~state.word72;

        state.word72 = state.word82 ^ state.word72;

        // XOR folds the new word72 into word7 without discarding word7's earlier bits: a bit flips
        // only where word72 is 1. word7 is read many times below as a mask.
        state.word7 = state.word72 ^ state.word7;

        // word72 is free to be reused only because its previous value has just been folded into
        // word7.
        state.word72 = state.word26 & state.word34;

        state.word72 = state.word2 ^ state.word72;

        // The cascade chains four XORs, so word25 ends as the XOR of the old word25, word85,
        // word73, word133 and the new word72. Example: if only word72 is 1 at some bit, every word
        // in the chain flips at that bit.
        state.word133 = state.word72 ^ state.word133;

        state.word73 = state.word133 ^ state.word73;

        state.word85 = state.word73 ^ state.word85;

        state.word25 = state.word85 ^ state.word25;

        // These read the word25 just produced by the cascade, not the word25 the method started
        // with.
        state.word85 = state.word17 & ~state.word25;

        state.word73 = state.word25 | state.word17;

        // word73 holds word25 | word17, and the two steps for word133 leave word25 & ~word17.
        // Worked bit: word25=1, word17=0 gives 1^0=1; word25=1, word17=1 gives 1^1=0; word25=0,
        // word17=1 gives 1^1=0.
        state.word133 = state.word25 | state.word17;

        state.word133 = state.word17 ^ state.word133;

        state.word133 = state.word33 & ~state.word133;

        // word133 is now word33 & ~(word25 & ~word17) & ~word9. Example: word25=0 and word9=0
        // leave word133 equal to word33 at that bit.
        state.word133 &= ~state.word9;

        state.word106 = state.word25 | state.word106;

        state.word117 &= ~state.word34;

        state.word117 = state.word155 ^ state.word117;

        state.word132 = state.word117 ^ state.word132;

        state.word57 = state.word132 ^ state.word57;

        // word132 is reassigned to word57 & word41 right after its old value was XORed into
        // word57, and it is then folded into word147 before the OR with word3. This gives word147
        // = word57 ^ (((word57 & word41) ^ word147) | word3).
        state.word132 = state.word57 & state.word41;

        state.word147 = state.word132 ^ state.word147;

        state.word147 |= state.word3;

        state.word147 = state.word57 ^ state.word147;

        state.word117 = state.word33 & state.word132;

        state.word117 = state.word132 ^ state.word117;

        state.word102 = state.word117 ^ state.word102;

        state.word102 = state.word25 | state.word102;

        // With word132 = word57 & word41, this is word41 & ~word57. Worked bit: word41=1, word57=1
        // gives 1&0=0; word41=1, word57=0 gives 1&1=1.
        state.word117 = state.word41 & ~state.word132;

        // word155 and word72 get identical bits, word33 & ~word117, but only word72 is then masked
        // with word3.
        state.word155 = state.word33 & ~state.word117;

        state.word72 = state.word33 & ~state.word117;

        state.word72 = state.word3 & ~state.word72;

        state.word82 = state.word117 ^ state.word33;

        // word100 starts with the same bits word117 holds, word41 & ~word57, and is narrowed by
        // word33; word99 then keeps word3 wherever word100 is 0.
        state.word100 = state.word41 & ~state.word57;

        state.word100 = state.word33 & state.word100;

        state.word99 = state.word3 & ~state.word100;

        state.word119 = state.word57 ^ state.word119;

        state.word74 = state.word119 | state.word3;

        state.word74 = state.word25 | state.word74;

        state.word74 = state.word119 ^ state.word74;

        state.word74 = state.word49 | state.word74;

        state.word119 = state.word33 & state.word57;

        // word119 is word33 & word57 from the previous step, so word56 = word33 & word57 & ~word3.
        state.word56 = state.word119 & ~state.word3;

        state.word124 = state.word57 & ~state.word41;

        state.word154 = state.word124 ^ state.word154;

        // word154 has just absorbed word57 & ~word41, and word124 becomes word25 | (word3 &
        // word154).
        state.word124 = state.word3 & state.word154;

        state.word124 = state.word25 | state.word124;

        state.word138 = state.word57 | state.word41;

        state.word66 = state.word138 ^ state.word66;

        state.word72 = state.word66 ^ state.word72;

        state.word102 = state.word72 ^ state.word102;

        state.word99 = state.word138 ^ state.word99;

        state.word99 &= ~state.word25;

        state.word72 = state.word3 & ~state.word57;

        // word66 = word57 ^ word41 is never reassigned again in this method, and it feeds word81,
        // word143, word155, word124 and word144. It differs from word138 = word57 | word41 only at
        // bits where both inputs are 1.
        state.word66 = state.word57 ^ state.word41;

        state.word81 = state.word33 & state.word66;

        state.word81 = state.word117 ^ state.word81;

        state.word81 = state.word3 & ~state.word81;

        state.word81 = state.word119 ^ state.word81;

        state.word81 &= ~state.word25;

        state.word81 = state.word56 ^ state.word81;

        state.word81 = state.word49 | state.word81;

        state.word81 = state.word102 ^ state.word81;

        // word105 absorbs word81 by XOR, so its incoming bits survive wherever word81 is 0.
        state.word105 = state.word81 ^ state.word105;

        state.word143 = state.word66 ^ state.word143;

        state.word143 ^= state.word3;

        state.word155 = state.word66 ^ state.word155;

        state.word155 &= ~state.word3;

        state.word155 = state.word82 ^ state.word155;

        state.word106 = state.word155 ^ state.word106;

        // word155 is reassigned three times in a row; each value is consumed (into word106, then
        // word99, then word124) before the next overwrite, so the steps can't be interleaved
        // differently.
        state.word155 = state.word3 & state.word66;

        state.word155 = state.word82 ^ state.word155;

        state.word99 = state.word155 ^ state.word99;

        state.word155 = state.word33 & state.word66;

        state.word155 = state.word132 ^ state.word155;

        state.word155 |= state.word3;

        state.word155 = state.word154 ^ state.word155;

        state.word124 = state.word155 ^ state.word124;

        state.word124 &= ~state.word49;

        state.word124 = state.word106 ^ state.word124;

        // word0 is folded here and is then read as a mask in many later steps, which all see this
        // updated value.
        state.word0 = state.word124 ^ state.word0;

        state.word124 = state.word33 & ~state.word66;

        state.word124 = state.word138 ^ state.word124;

        state.word124 |= state.word3;

        state.word124 = state.word100 ^ state.word124;

        state.word124 &= ~state.word25;

        state.word124 = state.word143 ^ state.word124;

        state.word74 = state.word124 ^ state.word74;

        // word14 is only XORed into here; its new value is left in the state for whatever reads it
        // after apply returns.
        state.word14 = state.word74 ^ state.word14;

        state.word144 = state.word66 ^ state.word144;

        state.word72 = state.word144 ^ state.word72;

        state.word72 = state.word25 | state.word72;

        state.word72 = state.word147 ^ state.word72;

        state.word72 |= state.word49;

        state.word72 = state.word99 ^ state.word72;

        // word36 absorbs word72, and the next step reads the updated word36, so word72 = word6 |
        // word36 depends on this order.
        state.word36 = state.word72 ^ state.word36;

        state.word72 = state.word6 | state.word36;

        state.word59 = state.word130 | state.word59;

        state.word59 = state.word18 ^ state.word59;

        // word48 is fixed from here until it is reassigned much further down; every mask cut from
        // it in between (for word70, word150, word131, word93, word149, word107, word111 and
        // word115) sees this same value.
        state.word48 = state.word59 ^ state.word48;

        state.word70 &= state.word48;

        state.word70 = state.word123 ^ state.word70;

        // The old word150 is complemented before the AND, so a bit is 1 only where word48 is 1 and
        // the old word150 is 0; for example word48=1, word150=0 gives 1.
        state.word150 = state.word48 & ~state.word150;

        state.word150 = state.word122 ^ state.word150;

        state.word150 &= ~state.word86;

        state.word131 = state.word48 & ~state.word131;

        state.word131 = state.word153 ^ state.word131;

        state.word93 = state.word48 & ~state.word93;

        state.word93 = state.word114 ^ state.word93;

        state.word93 = state.word86 | state.word93;

        state.word93 = state.word70 ^ state.word93;

        // word37 keeps this value until word95 is XORed into it far below, so the long run of
        // steps that mask with word37 all see the same bits.
        state.word37 = state.word93 ^ state.word37;

        // This reads word103 as it stands before word103 is rebuilt from word37 a little further
        // down; swapping them would change word93.
        state.word93 = state.word37 | state.word103;

        state.word93 = state.word157 ^ state.word93;

        state.word93 = state.word7 & ~state.word93;

        // word141 was word88 ^ word53, with word88 = word45 ^ word29, so it is now word45 ^ word29
        // ^ word53 ^ word37.
        state.word141 ^= state.word37;

        state.word157 = state.word37 & ~state.word146;

        state.word157 = state.word140 ^ state.word157;

        state.word70 = state.word157 & state.word7;

        // (word157 & word7) ^ word157 equals word157 & ~word7, so word70 ends as word61 &
        // ~(word157 & ~word7). Worked bit: word157=1, word7=0 gives 0^1=1, and word70 = word61 & 0
        // = 0.
        state.word70 = state.word157 ^ state.word70;

        state.word70 = state.word61 & ~state.word70;

        state.word112 = state.word37 | state.word112;

        state.word112 = state.word77 ^ state.word112;

        state.word112 = state.word7 & state.word112;

        state.word159 &= ~state.word37;

        state.word159 = state.word89 ^ state.word159;

        state.word159 = state.word7 & ~state.word159;

        state.word118 = state.word37 & ~state.word118;

        state.word118 = state.word146 ^ state.word118;

        state.word159 = state.word118 ^ state.word159;

        state.word158 &= ~state.word37;

        state.word158 = state.word53 ^ state.word158;

        state.word93 = state.word158 ^ state.word93;

        state.word93 = state.word61 & state.word93;

        // word140 still holds word139 & word53 from the start of the method. Worked bit:
        // word139=1, word53=1, word37=0 keeps 1 after the mask, then word139 ^ 1 = 0.
        state.word140 &= ~state.word37;

        state.word140 = state.word139 ^ state.word140;

        state.word140 = state.word7 & ~state.word140;

        state.word140 = state.word141 ^ state.word140;

        state.word93 = state.word140 ^ state.word93;

        // word2 absorbs word93 here and is not reassigned again in this method, so every later
        // read of word2 sees this value.
        state.word2 = state.word93 ^ state.word2;

        // word93, word140 and word158 all get word135 | word2; word141 = word135 & ~word2; word118
        // ends as word2 & ~word135, since (word2 | word135) ^ word135 keeps only word2's bits
        // outside word135.
        state.word93 = state.word135 | state.word2;

        state.word140 = state.word135 | state.word2;

        state.word141 = state.word135 & ~state.word2;

        state.word158 = state.word135 | state.word2;

        state.word118 = state.word2 | state.word135;

        state.word118 = state.word135 ^ state.word118;

        state.word103 = state.word37 | state.word103;

        state.word103 = state.word149 ^ state.word103;

        state.word67 = state.word37 | state.word67;

        state.word67 = state.word146 ^ state.word67;

        state.word112 = state.word67 ^ state.word112;

        state.word67 = state.word21 & ~state.word37;

        state.word146 &= ~state.word37;

        state.word146 = state.word164 ^ state.word146;

        state.word164 = state.word37 | state.word5;

        state.word149 = state.word21 & state.word164;

        state.word89 = state.word21 & state.word164;

        // After this mask word164 = (word37 | word5) & ~word5, that is word37 & ~word5. Example:
        // word37=1, word21=1, word5=0 gives word149 = 1 ^ 1 = 0, and then word29 & ~0 = word29.
        state.word164 &= ~state.word5;

        state.word149 = state.word164 ^ state.word149;

        state.word149 = state.word29 & ~state.word149;

        state.word164 = state.word21 & ~state.word37;

        state.word157 = state.word21 & state.word37;

        state.word114 = state.word5 & ~state.word37;

        state.word89 = state.word114 ^ state.word89;

        state.word101 = state.word89 ^ state.word101;

        state.word101 = state.word84 & state.word101;

        state.word114 = state.word21 & state.word114;

        state.word114 = state.word5 ^ state.word114;

        // word89 now holds word37 & word5. Its earlier value, word21 & (word37 | word5), has
        // already been folded into word101.
        state.word89 = state.word37 & state.word5;

        state.word157 = state.word89 ^ state.word157;

        state.word157 = state.word29 & ~state.word157;

        state.word157 = state.word114 ^ state.word157;

        state.word153 = state.word21 & state.word89;

        state.word153 = state.word29 & ~state.word153;

        state.word153 = state.word120 ^ state.word153;

        state.word101 = state.word153 ^ state.word101;

        // word153 takes word101 | word121 before word101 is narrowed to word121 & word101; both
        // must come from the same word101, so this order can't be swapped.
        state.word153 = state.word101 | state.word121;

        state.word101 = state.word121 & state.word101;

        state.word120 = state.word21 & ~state.word89;

        state.word120 = state.word29 & ~state.word120;

        state.word122 = state.word21 & ~state.word89;

        state.word122 = state.word37 ^ state.word122;

        state.word96 = state.word122 ^ state.word96;

        state.word96 = state.word84 & ~state.word96;

        state.word164 = state.word89 ^ state.word164;

        state.word122 = state.word29 & state.word164;

        state.word122 = state.word114 ^ state.word122;

        state.word122 = state.word84 & ~state.word122;

        state.word164 = state.word29 & state.word164;

        // With word89 = word37 & word5, this gives word5 & ~word37. Worked bit: word5=1, word37=1
        // gives 1&0=0; word5=1, word37=0 gives 1&1=1.
        state.word89 = state.word5 & ~state.word89;

        state.word67 = state.word89 ^ state.word67;

        state.word164 = state.word67 ^ state.word164;

        state.word164 = state.word84 & ~state.word164;

        state.word164 = state.word157 ^ state.word164;

        state.word89 = state.word21 & ~state.word89;

        state.word89 = state.word37 ^ state.word89;

        state.word149 = state.word89 ^ state.word149;

        state.word96 = state.word149 ^ state.word96;

        // word96 is read here before it is rebuilt from word121 & word96. Because (a|b)^(a&b) =
        // a^b and both use the same word164, the final word149 XORed with the new word96 equals
        // old word96 ^ word121 ^ word48.
        state.word149 = state.word96 | state.word121;

        state.word149 = state.word164 ^ state.word149;

        state.word149 ^= state.word48;

        state.word158 = state.word149 & ~state.word158;

        state.word96 = state.word121 & state.word96;

        state.word96 = state.word164 ^ state.word96;

        state.word34 = state.word96 ^ state.word34;

        state.word96 = state.word118 & ~state.word34;

        state.word120 = state.word89 ^ state.word120;

        state.word122 = state.word120 ^ state.word122;

        state.word101 = state.word122 ^ state.word101;

        state.word52 = state.word101 ^ state.word52;

        state.word153 = state.word122 ^ state.word153;

        state.word62 = state.word153 ^ state.word62;

        // (word62 & ~word0) ^ word0 equals word62 | word0. Worked bit: word0=1 gives 0^1=1;
        // word0=0 gives word62^0 = word62. The next step's word122 = word62 & word0 is its AND
        // counterpart.
        state.word153 = state.word62 & ~state.word0;

        state.word153 = state.word0 ^ state.word153;

        state.word122 = state.word62 & state.word0;

        state.word88 = state.word37 | state.word88;

        state.word88 = state.word129 ^ state.word88;

        state.word88 = state.word7 & ~state.word88;

        state.word88 = state.word146 ^ state.word88;

        state.word70 = state.word88 ^ state.word70;

        state.word22 = state.word70 ^ state.word22;

        state.word98 = state.word37 | state.word98;

        state.word98 = state.word77 ^ state.word98;

        state.word98 = state.word7 & ~state.word98;

        state.word98 = state.word104 ^ state.word98;

        state.word98 = state.word61 & ~state.word98;

        state.word98 = state.word112 ^ state.word98;

        state.word4 = state.word98 ^ state.word4;

        // word98 = word4 & word20 leads to word112 = word20 & ~word4. word70 gets those same bits,
        // and word101 = (word20 | word4) & ~word20 gets the same bits as word104 = word4 &
        // ~word20.
        state.word98 = state.word4 & state.word20;

        state.word112 = state.word20 & ~state.word98;

        state.word104 = state.word4 & ~state.word20;

        state.word77 = state.word104 & ~state.word36;

        state.word70 = state.word20 & ~state.word4;

        state.word88 = state.word36 & state.word70;

        state.word146 = state.word4 ^ state.word20;

        state.word129 = state.word20 | state.word4;

        state.word101 = state.word129 & ~state.word20;

        state.word139 = state.word37 | state.word139;

        state.word139 = state.word113 ^ state.word139;

        state.word139 &= state.word7;

        state.word139 = state.word103 ^ state.word139;

        state.word139 &= state.word61;

        state.word139 = state.word159 ^ state.word139;

        state.word16 = state.word139 ^ state.word16;

        state.word107 = state.word48 & ~state.word107;

        state.word107 = state.word13 ^ state.word107;

        state.word107 = state.word86 | state.word107;

        state.word111 = state.word48 & state.word111;

        state.word111 = state.word110 ^ state.word111;

        state.word150 = state.word111 ^ state.word150;

        state.word15 = state.word150 ^ state.word15;

        state.word150 = state.word15 ^ state.word39;

        state.word111 = state.word150 & state.word31;

        state.word111 = state.word151 ^ state.word111;

        state.word71 = state.word111 ^ state.word71;

        // word111 = word15 & ~word61, so word61 | word111 is word61 | word15; word151 becomes
        // (word61 | word15) & ~word39.
        state.word111 = state.word15 & ~state.word61;

        state.word151 = state.word61 | state.word111;

        state.word151 &= ~state.word39;

        state.word110 = state.word111 & ~state.word39;

        // (word111 & ~word39) ^ word111 is word111 & word39, so word110 = word15 & ~word61 &
        // word39 & word31.
        state.word110 = state.word111 ^ state.word110;

        state.word110 &= state.word31;

        state.word13 = state.word111 ^ state.word39;

        state.word13 = state.word31 & state.word13;

        state.word111 = state.word39 | state.word111;

        state.word139 = state.word15 ^ state.word61;

        state.word136 = state.word139 ^ state.word136;

        // word159 gets word15 & ~word39 twice; the first copy is folded into word68 before the
        // second assignment reuses the name.
        state.word159 = state.word15 & ~state.word39;

        state.word68 = state.word159 ^ state.word68;

        state.word68 &= ~state.word23;

        state.word159 = state.word15 & ~state.word39;

        state.word159 = state.word139 ^ state.word159;

        state.word159 &= state.word31;

        state.word159 = state.word151 ^ state.word159;

        state.word159 = state.word23 | state.word159;

        state.word151 = state.word15 | state.word61;

        state.word103 = state.word31 & ~state.word151;

        state.word103 = state.word150 ^ state.word103;

        state.word79 = state.word103 ^ state.word79;

        state.word151 = state.word39 | state.word151;

        // word151 was word39 | word15 | word61, and XOR with word15 leaves (word39 | word61) &
        // ~word15. Worked bit: word15=1 gives 1^1=0.
        state.word151 = state.word15 ^ state.word151;

        state.word103 = state.word61 & ~state.word15;

        // word103 = word61 & ~word15, so word61 & ~word103 is word61 & word15. Example: word61=1,
        // word15=0, word39=0 gives word150 = 0, then 0 ^ 1 = 1 before the word31 mask.
        state.word150 = state.word61 & ~state.word103;

        state.word150 = state.word39 | state.word150;

        state.word150 = state.word103 ^ state.word150;

        state.word150 = state.word31 & state.word150;

        state.word150 = state.word139 ^ state.word150;

        state.word160 = state.word150 ^ state.word160;

        state.word76 = state.word103 ^ state.word76;

        state.word76 &= ~state.word23;

        state.word76 = state.word110 ^ state.word76;

        state.word76 = state.word7 & ~state.word76;

        state.word76 = state.word79 ^ state.word76;

        state.word32 = state.word76 ^ state.word32;

        // word76 = word32 & ~word16, so word79 = word32 & ~word76 is word32 & word16, the same
        // bits word150 gets two steps later.
        state.word76 = state.word32 & ~state.word16;

        state.word79 = state.word32 & ~state.word76;

        state.word110 = state.word0 | state.word32;

        state.word150 = state.word32 & state.word16;

        state.word139 = state.word150 & state.word0;

        state.word113 = state.word16 | state.word32;

        state.word120 = state.word16 & ~state.word32;

        // word120 = word16 & ~word32, so word120 | word32 is word16 | word32, the same bits as
        // word113.
        state.word89 = state.word120 | state.word32;

        state.word164 = state.word16 ^ state.word32;

        state.word157 = state.word0 | state.word164;

        state.word103 = state.word39 | state.word103;

        state.word13 = state.word103 ^ state.word13;

        state.word142 = state.word13 ^ state.word142;

        state.word142 = state.word7 & state.word142;

        state.word142 = state.word160 ^ state.word142;

        state.word50 = state.word142 ^ state.word50;

        state.word142 = state.word15 & state.word61;

        state.word111 = state.word142 ^ state.word111;

        state.word111 = state.word31 | state.word111;

        state.word111 = state.word128 ^ state.word111;

        state.word94 = state.word111 ^ state.word94;

        state.word94 &= state.word7;

        state.word94 = state.word71 ^ state.word94;

        state.word28 = state.word94 ^ state.word28;

        // word94 and word111 both start from word28 | word6; word94 keeps word36 where neither is
        // set, while word111 keeps the raw OR.
        state.word94 = state.word28 | state.word6;

        state.word94 = state.word36 & ~state.word94;

        state.word71 = state.word28 | state.word36;

        state.word111 = state.word28 | state.word6;

        state.word128 = state.word6 & ~state.word28;

        state.word160 = state.word128 & ~state.word36;

        // After this mask word128 holds word6 & ~word28 & ~word36, the same bits word160 took one
        // step earlier.
        state.word128 &= ~state.word36;

        state.word13 = state.word6 & ~state.word28;

        state.word142 &= ~state.word39;

        state.word103 = state.word142 & state.word31;

        state.word103 = state.word136 ^ state.word103;

        state.word68 = state.word103 ^ state.word68;

        state.word68 = state.word7 & ~state.word68;

        state.word142 = state.word31 & ~state.word142;

        state.word142 = state.word151 ^ state.word142;

        state.word159 = state.word142 ^ state.word159;

        state.word68 = state.word159 ^ state.word68;

        state.word54 = state.word68 ^ state.word54;

        state.word68 = state.word54 & ~state.word0;

        state.word115 = state.word48 & ~state.word115;

        state.word115 = state.word95 ^ state.word115;

        state.word107 = state.word115 ^ state.word107;

        // word19 is fixed from here until word93 is XORed into it far below, and it is the mask
        // for most steps in this stretch.
        state.word19 = state.word107 ^ state.word19;

        state.word107 = state.word3 & ~state.word19;

        state.word107 = state.word134 ^ state.word107;

        state.word107 &= ~state.word11;

        state.word162 = state.word19 | state.word162;

        state.word162 = state.word91 ^ state.word162;

        state.word162 ^= state.word11;

        state.word115 = state.word92 & ~state.word19;

        state.word115 = state.word116 ^ state.word115;

        state.word95 = state.word19 | state.word91;

        state.word95 = state.word3 ^ state.word95;

        state.word108 = state.word95 ^ state.word108;

        state.word95 = state.word35 & ~state.word19;

        state.word95 = state.word92 ^ state.word95;

        state.word95 &= state.word11;

        state.word159 = state.word19 | state.word35;

        state.word159 = state.word91 ^ state.word159;

        state.word159 = state.word11 | state.word159;

        state.word142 = state.word19 | state.word35;

        state.word151 = state.word116 ^ state.word19;

        state.word151 = state.word11 & ~state.word151;

        state.word151 = state.word142 ^ state.word151;

        state.word151 = state.word57 | state.word151;

        state.word142 = state.word3 & ~state.word19;

        state.word142 = state.word11 | state.word142;

        state.word103 = state.word134 & ~state.word19;

        state.word103 = state.word134 ^ state.word103;

        state.word126 = state.word103 ^ state.word126;

        state.word126 = state.word57 | state.word126;

        state.word107 = state.word103 ^ state.word107;

        state.word107 = state.word57 | state.word107;

        state.word95 = state.word103 ^ state.word95;

        state.word95 &= ~state.word57;

        state.word95 = state.word19 ^ state.word95;

        state.word95 = state.word27 & ~state.word95;

        state.word161 = state.word103 ^ state.word161;

        // word103 is reused for word11 | word19 only after its previous value has been consumed by
        // word126, word107, word95 and word161.
        state.word103 = state.word11 | state.word19;

        state.word151 = state.word103 ^ state.word151;

        state.word151 = state.word27 & ~state.word151;

        state.word103 = state.word116 & ~state.word19;

        state.word103 = state.word35 ^ state.word103;

        state.word103 &= state.word11;

        state.word103 = state.word35 ^ state.word103;

        state.word103 = state.word57 | state.word103;

        state.word136 = state.word19 | state.word91;

        state.word134 &= ~state.word19;

        state.word134 = state.word92 ^ state.word134;

        state.word75 = state.word134 ^ state.word75;

        state.word75 &= ~state.word57;

        state.word75 = state.word162 ^ state.word75;

        state.word162 = state.word125 & ~state.word19;

        state.word162 = state.word3 ^ state.word162;

        state.word162 &= state.word11;

        state.word162 = state.word136 ^ state.word162;

        state.word126 = state.word162 ^ state.word126;

        state.word116 &= ~state.word19;

        state.word116 = state.word91 ^ state.word116;

        state.word91 = state.word11 & ~state.word116;

        state.word91 = state.word115 ^ state.word91;

        state.word103 = state.word91 ^ state.word103;

        state.word151 = state.word103 ^ state.word151;

        state.word42 = state.word151 ^ state.word42;

        state.word142 = state.word116 ^ state.word142;

        state.word107 = state.word142 ^ state.word107;

        state.word95 = state.word107 ^ state.word95;

        state.word38 = state.word95 ^ state.word38;

        state.word163 = state.word19 | state.word163;

        state.word163 = state.word125 ^ state.word163;

        state.word159 = state.word163 ^ state.word159;

        state.word159 &= ~state.word57;

        state.word159 = state.word161 ^ state.word159;

        state.word159 = state.word27 & ~state.word159;

        state.word159 = state.word126 ^ state.word159;

        state.word24 = state.word159 ^ state.word24;

        state.word159 = state.word2 | state.word24;

        // word93 held word135 | word2 and word159 is word2 | word24, so word93 becomes ~word2 &
        // (word135 ^ word24). Worked bit: word2=1 gives 1^1=0; word2=0 gives word135 ^ word24.
        state.word93 = state.word159 ^ state.word93;

        state.word158 = state.word93 ^ state.word158;

        state.word158 = state.word32 & ~state.word158;

        state.word159 = state.word135 | state.word159;

        // word159 accumulates ORs until it equals word149 | word135 | word2 | word24.
        state.word159 = state.word149 | state.word159;

        state.word89 = state.word24 & state.word89;

        state.word89 = state.word32 ^ state.word89;

        state.word126 = state.word135 | state.word24;

        state.word161 = state.word24 & state.word120;

        // word125 = word2 ^ word24 feeds word107 = word2 ^ (word125 & ~word135), word142 = word125
        // ^ word135 and word116 = word125 & ~word135.
        state.word125 = state.word2 ^ state.word24;

        state.word95 = state.word149 | state.word125;

        state.word107 = state.word125 & ~state.word135;

        state.word107 = state.word2 ^ state.word107;

        state.word142 = state.word125 ^ state.word135;

        state.word116 = state.word125 & ~state.word135;

        state.word151 = state.word24 & state.word32;

        state.word151 = state.word0 | state.word151;

        state.word151 = state.word89 ^ state.word151;

        state.word89 = state.word2 & ~state.word24;

        state.word103 = state.word89 & ~state.word135;

        state.word103 &= ~state.word149;

        state.word159 = state.word89 ^ state.word159;

        state.word159 = state.word32 & ~state.word159;

        // word89 = word2 & ~word24, so word89 | word24 is word2 | word24. Example: word2=1,
        // word24=0 gives 1|0 = 1.
        state.word91 = state.word89 | state.word24;

        state.word115 = state.word91 ^ state.word135;

        state.word103 = state.word115 ^ state.word103;

        state.word89 &= ~state.word149;

        state.word89 = state.word93 ^ state.word89;

        state.word89 = state.word32 & state.word89;

        state.word89 = state.word103 ^ state.word89;

        state.word103 = state.word24 & state.word2;

        state.word93 = state.word103 & ~state.word149;

        state.word93 = state.word107 ^ state.word93;

        state.word93 = state.word32 & ~state.word93;

        state.word115 = state.word103 & ~state.word135;

        state.word115 = state.word103 ^ state.word115;

        state.word95 = state.word115 ^ state.word95;

        state.word95 = state.word32 & ~state.word95;

        state.word115 &= ~state.word149;

        state.word115 = state.word126 ^ state.word115;

        state.word93 = state.word115 ^ state.word93;

        state.word103 = state.word149 | state.word103;

        state.word103 = state.word142 ^ state.word103;

        state.word159 = state.word103 ^ state.word159;

        state.word103 = state.word164 ^ state.word24;

        state.word142 = state.word24 & ~state.word120;

        state.word142 = state.word150 ^ state.word142;

        state.word115 = state.word24 & state.word150;

        state.word157 = state.word115 ^ state.word157;

        state.word115 = state.word24 & ~state.word135;

        state.word140 = state.word24 ^ state.word140;

        state.word126 = state.word149 & ~state.word140;

        state.word126 = state.word107 ^ state.word126;

        state.word95 = state.word126 ^ state.word95;

        state.word126 = state.word24 & ~state.word164;

        state.word126 = state.word164 ^ state.word126;

        state.word113 = state.word24 & ~state.word113;

        state.word113 = state.word120 ^ state.word113;

        state.word107 = state.word24 & ~state.word2;

        // word107 = word24 & ~word2, so word24 & ~word107 is word24 & word2. Worked bit: word24=1,
        // word2=1 gives 1&~0 = 1.
        state.word162 = state.word24 & ~state.word107;

        state.word136 = state.word135 | state.word162;

        state.word136 = state.word125 ^ state.word136;

        state.word136 &= ~state.word149;

        state.word136 = state.word140 ^ state.word136;

        state.word158 = state.word136 ^ state.word158;

        state.word116 = state.word162 ^ state.word116;

        state.word115 = state.word162 ^ state.word115;

        state.word162 = state.word107 & ~state.word135;

        // (word107 & ~word135) ^ word107 leaves word107 & word135; a few steps later (word135 |
        // word107) ^ word107 leaves word135 & ~word107.
        state.word162 = state.word107 ^ state.word162;

        state.word136 = state.word32 & ~state.word162;

        state.word140 = state.word135 | state.word107;

        state.word140 = state.word107 ^ state.word140;

        state.word140 = state.word149 & ~state.word140;

        state.word140 = state.word125 ^ state.word140;

        state.word136 = state.word140 ^ state.word136;

        state.word140 = state.word149 | state.word107;

        state.word140 = state.word115 ^ state.word140;

        state.word140 = state.word32 & state.word140;

        state.word140 = state.word162 ^ state.word140;

        state.word107 = state.word135 | state.word107;

        state.word107 = state.word91 ^ state.word107;

        state.word107 = state.word149 | state.word107;

        state.word107 = state.word116 ^ state.word107;

        // The XOR with word32 is the last change to word107 in this stretch; its value is read
        // again only after it is reassigned from word145 below.
        state.word107 ^= state.word32;

        state.word116 = state.word24 & ~state.word76;

        state.word116 = state.word79 ^ state.word116;

        state.word91 = state.word0 | state.word116;

        state.word91 = state.word113 ^ state.word91;

        state.word116 = state.word0 | state.word116;

        state.word116 = state.word76 ^ state.word116;

        // word113, word161 and word120 are each set to word24 & ~word32 in separate places, and
        // each takes a different path afterwards.
        state.word113 = state.word24 & ~state.word32;

        state.word113 = state.word120 ^ state.word113;

        state.word113 = state.word0 | state.word113;

        state.word113 = state.word142 ^ state.word113;

        state.word79 = state.word24 & ~state.word79;

        state.word79 = state.word164 ^ state.word79;

        state.word79 = state.word0 | state.word79;

        state.word79 = state.word161 ^ state.word79;

        state.word161 = state.word24 & ~state.word32;

        // (word24 & ~word32) ^ word32 equals word24 | word32. Worked bit: word32=1 gives 0^1=1;
        // word32=0 gives word24.
        state.word161 = state.word32 ^ state.word161;

        state.word164 = state.word161 & ~state.word0;

        state.word164 = state.word24 ^ state.word164;

        state.word161 = state.word0 | state.word161;

        state.word76 = state.word24 & state.word76;

        // word76 still holds word32 & ~word16 here, so it becomes word32 & ~(word24 & ~word16).
        // Example: word32=1, word24=1, word16=0 gives 1 ^ 1 = 0.
        state.word76 = state.word32 ^ state.word76;

        state.word161 = state.word76 ^ state.word161;

        state.word142 = state.word0 | state.word76;

        state.word142 = state.word103 ^ state.word142;

        state.word120 = state.word24 & ~state.word32;

        state.word120 = state.word0 | state.word120;

        state.word120 = state.word126 ^ state.word120;

        state.word150 = state.word24 & state.word150;

        state.word150 = state.word16 ^ state.word150;

        state.word150 = state.word0 & state.word150;

        state.word150 = state.word103 ^ state.word150;

        state.word87 = state.word163 ^ state.word87;

        state.word87 = state.word57 | state.word87;

        state.word87 = state.word108 ^ state.word87;

        state.word87 &= state.word27;

        state.word87 = state.word75 ^ state.word87;

        state.word44 = state.word87 ^ state.word44;

        state.word87 = state.word44 & ~state.word6;

        state.word75 = state.word6 & ~state.word44;

        state.word108 = state.word75 & ~state.word28;

        // word75 = word6 & ~word44, so (word75 & ~word28) ^ word75 is word75 & word28; word108 =
        // word6 & ~word44 & word28 & ~word36.
        state.word108 = state.word75 ^ state.word108;

        state.word108 &= ~state.word36;

        state.word75 &= ~state.word28;

        // word87 = word44 & ~word6 and word75 = word6 & ~word44 & ~word28 never share a set bit,
        // so this XOR acts as an OR. The next two steps give word163 and word75 the same masked
        // bits.
        state.word75 = state.word87 ^ state.word75;

        state.word163 = state.word75 & ~state.word36;

        state.word75 &= ~state.word36;

        state.word103 = state.word44 ^ state.word6;

        state.word126 = state.word103 & ~state.word28;

        state.word162 = state.word44 & state.word6;

        // word162 = word44 & word6, so word6 & ~word162 is word6 & ~word44.
        state.word115 = state.word6 & ~state.word162;

        state.word71 = state.word115 ^ state.word71;

        state.word125 = state.word28 | state.word115;

        state.word125 = state.word87 ^ state.word125;

        state.word125 ^= state.word36;

        state.word111 = state.word115 ^ state.word111;

        state.word134 = state.word111 & ~state.word36;

        state.word75 = state.word111 ^ state.word75;

        state.word13 = state.word162 ^ state.word13;

        state.word160 = state.word13 ^ state.word160;

        state.word92 = state.word162 & ~state.word28;

        state.word92 &= ~state.word36;

        state.word92 = state.word115 ^ state.word92;

        state.word115 = state.word28 | state.word162;

        state.word67 = state.word6 | state.word44;

        state.word114 = state.word67 & ~state.word28;

        state.word123 = state.word28 | state.word67;

        // word67 = word6 | word44, so (word28 | word67) ^ word67 leaves word28 & ~word6 & ~word44,
        // which is then XORed with word36.
        state.word123 = state.word67 ^ state.word123;

        state.word123 ^= state.word36;

        state.word59 = state.word28 | state.word67;

        state.word59 = state.word87 ^ state.word59;

        state.word72 = state.word59 ^ state.word72;

        state.word59 = state.word67 & ~state.word28;

        state.word59 = state.word162 ^ state.word59;

        state.word59 &= ~state.word36;

        // (word6 | word44) & ~word6 is word44 & ~word6, the same bits word87 was given when word44
        // was last updated; word44 and word6 are not written in between.
        state.word87 = state.word67 & ~state.word6;

        state.word163 = state.word87 ^ state.word163;

        state.word126 = state.word87 ^ state.word126;

        state.word128 = state.word126 ^ state.word128;

        state.word126 = state.word36 & ~state.word126;

        state.word126 = state.word111 ^ state.word126;

        state.word111 = state.word28 | state.word87;

        state.word111 = state.word162 ^ state.word111;

        state.word134 = state.word111 ^ state.word134;

        state.word114 = state.word87 ^ state.word114;

        state.word114 = state.word36 | state.word114;

        state.word114 = state.word13 ^ state.word114;

        state.word67 = state.word28 | state.word67;

        state.word67 = state.word103 ^ state.word67;

        state.word59 = state.word67 ^ state.word59;

        state.word48 = state.word78 & state.word48;

        state.word48 = state.word69 ^ state.word48;

        state.word86 = state.word48 | state.word86;

        state.word86 = state.word131 ^ state.word86;

        state.word1 = state.word86 ^ state.word1;

        state.word86 = state.word17 & state.word1;

        // word86 = word17 & word1, so word17 & ~word86 is word17 & ~word1, which is then ORed with
        // word25 and masked by word33.
        state.word131 = state.word17 & ~state.word86;

        state.word131 = state.word25 | state.word131;

        state.word131 = state.word33 & state.word131;

        state.word73 = state.word86 ^ state.word73;

        state.word73 = state.word33 & ~state.word73;

        state.word133 = state.word73 ^ state.word133;

        state.word133 = state.word63 | state.word133;

        state.word73 = state.word86 & ~state.word25;

        // (word86 & ~word25) ^ word86 leaves word86 & word25, that is word17 & word1 & word25.
        state.word73 = state.word86 ^ state.word73;

        state.word86 = state.word33 & state.word73;

        state.word73 = state.word33 & ~state.word73;

        state.word48 = state.word1 ^ state.word17;

        state.word69 = state.word25 | state.word48;

        // word69 and word78 both start as word25 | word48; word78 is then XORed with word48,
        // leaving word25 & ~word48. Worked bit: word25=1, word48=1 gives 1^1=0.
        state.word78 = state.word25 | state.word48;

        state.word78 = state.word48 ^ state.word78;

        state.word78 = state.word33 & ~state.word78;

        state.word67 = state.word48 & ~state.word25;

        // (word48 & ~word25) ^ word48 leaves word48 & word25.
        state.word67 = state.word48 ^ state.word67;

        state.word86 = state.word67 ^ state.word86;

        state.word131 = state.word67 ^ state.word131;

        state.word85 = state.word48 ^ state.word85;

        state.word78 = state.word85 ^ state.word78;

        state.word78 = state.word9 | state.word78;

        state.word78 = state.word131 ^ state.word78;

        state.word78 = state.word63 | state.word78;

        // word131 takes word33 & word85 before word85 drops the word33 bits, so the two results
        // split word85's bits by word33.
        state.word131 = state.word33 & state.word85;

        state.word85 &= ~state.word33;

        state.word48 = state.word25 | state.word48;

        state.word48 = state.word1 ^ state.word48;

        state.word67 = state.word1 & ~state.word17;

        state.word67 ^= state.word25;

        state.word85 = state.word67 ^ state.word85;

        state.word103 = state.word25 | state.word1;

        state.word103 = state.word33 & ~state.word103;

        state.word103 = state.word48 ^ state.word103;

        state.word103 &= ~state.word9;

        state.word48 = state.word1 | state.word17;

        state.word13 = state.word33 & state.word48;

        state.word13 = state.word67 ^ state.word13;

        state.word103 = state.word13 ^ state.word103;

        // word48 = word1 | word17 is read by word13 before this mask; afterwards word48 = word1 &
        // ~word17.
        state.word48 &= ~state.word17;

        state.word131 = state.word48 ^ state.word131;

        state.word131 = state.word9 | state.word131;

        state.word131 = state.word86 ^ state.word131;

        state.word131 = state.word63 & state.word131;

        state.word65 = state.word1 | state.word65;

        state.word65 = state.word97 ^ state.word65;

        state.word60 = state.word65 ^ state.word60;

        // word65 is reused for word38 | word60 only after its previous value was XORed into
        // word60.
        state.word65 = state.word38 | state.word60;

        state.word128 = state.word60 & ~state.word128;

        state.word128 = state.word75 ^ state.word128;

        state.word71 = state.word60 & state.word71;

        state.word71 = state.word108 ^ state.word71;

        state.word71 |= state.word52;

        state.word108 = state.word60 & ~state.word22;

        // word108 = word60 & ~word22, so word22 | word108 is word22 | word60, the same bits
        // word163 gets below.
        state.word75 = state.word22 | state.word108;

        state.word94 = state.word60 & ~state.word94;

        state.word94 = state.word134 ^ state.word94;

        state.word115 = state.word60 & ~state.word115;

        state.word115 = state.word163 ^ state.word115;

        state.word115 = state.word52 | state.word115;

        state.word163 = state.word22 | state.word60;

        state.word92 = state.word60 & state.word92;

        state.word92 = state.word125 ^ state.word92;

        state.word71 = state.word92 ^ state.word71;

        state.word3 = state.word71 ^ state.word3;

        state.word59 = state.word60 & ~state.word59;

        state.word59 = state.word126 ^ state.word59;

        state.word115 = state.word59 ^ state.word115;

        state.word115 ^= state.word17;

        state.word59 = state.word60 & state.word22;

        state.word126 = state.word22 & ~state.word60;

        state.word71 = state.word38 & ~state.word126;

        // word126 = word22 & ~word60, so word22 & ~word126 is word22 & word60, matching word59.
        state.word92 = state.word22 & ~state.word126;

        state.word72 = state.word60 & state.word72;

        state.word72 = state.word123 ^ state.word72;

        state.word72 = state.word52 | state.word72;

        state.word72 = state.word94 ^ state.word72;

        state.word23 = state.word72 ^ state.word23;

        state.word160 = state.word60 & state.word160;

        state.word160 = state.word114 ^ state.word160;

        state.word160 &= ~state.word52;

        state.word160 = state.word128 ^ state.word160;

        state.word5 = state.word160 ^ state.word5;

        state.word160 = state.word60 ^ state.word22;

        state.word127 = state.word1 | state.word127;

        state.word127 = state.word80 ^ state.word127;

        state.word10 = state.word127 ^ state.word10;

        state.word127 = state.word1 & ~state.word25;

        state.word127 = state.word17 ^ state.word127;

        state.word73 = state.word127 ^ state.word73;

        state.word127 = state.word25 | state.word1;

        // (word25 | word1) ^ word1 leaves word25 & ~word1. Example: word25=1, word1=0 gives 1^0 =
        // 1.
        state.word127 = state.word1 ^ state.word127;

        state.word80 = state.word33 & ~state.word127;

        state.word80 = state.word69 ^ state.word80;

        state.word80 = state.word9 | state.word80;

        state.word137 = state.word1 | state.word137;

        state.word137 = state.word152 ^ state.word137;

        state.word8 = state.word137 ^ state.word8;

        state.word151 = state.word8 & state.word151;

        state.word151 = state.word116 ^ state.word151;

        state.word151 = state.word62 & state.word151;

        state.word157 = state.word8 & state.word157;

        state.word157 = state.word79 ^ state.word157;

        state.word157 |= state.word62;

        state.word76 = state.word8 & state.word76;

        state.word76 = state.word139 ^ state.word76;

        state.word76 = state.word62 | state.word76;

        state.word120 = state.word8 & state.word120;

        state.word120 = state.word91 ^ state.word120;

        state.word120 &= ~state.word62;

        state.word161 = state.word8 & state.word161;

        state.word161 = state.word113 ^ state.word161;

        state.word76 = state.word161 ^ state.word76;

        state.word41 = state.word76 ^ state.word41;

        state.word164 = state.word8 & ~state.word164;

        state.word164 = state.word142 ^ state.word164;

        state.word157 = state.word164 ^ state.word157;

        state.word27 = state.word157 ^ state.word27;

        state.word157 = state.word5 & ~state.word27;

        // (word5 & ~word27) ^ word5 is word5 & word27; word142, word76 and word161 then hold the
        // OR, XOR and AND-NOT of the same pair.
        state.word157 = state.word5 ^ state.word157;

        state.word142 = state.word27 | state.word5;

        state.word76 = state.word5 ^ state.word27;

        state.word161 = state.word5 & ~state.word27;

        state.word151 = state.word164 ^ state.word151;

        state.word31 = state.word151 ^ state.word31;

        state.word110 = state.word8 & state.word110;

        state.word110 = state.word150 ^ state.word110;

        state.word120 = state.word110 ^ state.word120;

        state.word84 = state.word120 ^ state.word84;

        state.word120 = state.word5 | state.word84;

        state.word110 = state.word5 & ~state.word84;

        state.word64 &= ~state.word1;

        state.word64 = state.word145 ^ state.word64;

        state.word58 = state.word64 ^ state.word58;

        // word151 = word34 & ~word58 makes word164 = word58 | word34, the same bits as word113.
        // word91 = word58 & ~word34 gives word139 = word58 & word34.
        state.word64 = state.word42 & state.word58;

        state.word145 = state.word34 ^ state.word58;

        state.word150 = state.word42 & state.word145;

        state.word151 = state.word34 & ~state.word58;

        state.word164 = state.word58 | state.word151;

        state.word113 = state.word34 | state.word58;

        state.word91 = state.word58 & ~state.word34;

        state.word139 = state.word58 & ~state.word91;

        state.word79 = state.word50 & ~state.word91;

        state.word116 = state.word1 & ~state.word25;

        state.word137 = state.word116 & ~state.word33;

        state.word137 = state.word9 | state.word137;

        state.word137 = state.word85 ^ state.word137;

        state.word133 = state.word137 ^ state.word133;

        state.word40 = state.word133 ^ state.word40;

        state.word140 = state.word40 & ~state.word140;

        state.word140 = state.word136 ^ state.word140;

        state.word15 = state.word140 ^ state.word15;

        state.word140 = state.word15 & ~state.word23;

        state.word136 = state.word31 | state.word15;

        state.word133 = state.word15 & state.word23;

        state.word89 = state.word40 & ~state.word89;

        state.word89 = state.word158 ^ state.word89;

        state.word89 ^= state.word1;

        state.word158 = state.word89 & state.word115;

        state.word95 = state.word40 & ~state.word95;

        state.word95 = state.word107 ^ state.word95;

        state.word37 = state.word95 ^ state.word37;

        state.word95 = state.word37 & ~state.word5;

        state.word107 = state.word5 | state.word37;

        state.word93 = state.word40 & state.word93;

        state.word93 = state.word159 ^ state.word93;

        state.word19 = state.word93 ^ state.word19;

        state.word93 = state.word19 & ~state.word27;

        state.word159 = state.word27 | state.word19;

        state.word116 = state.word33 & state.word116;

        state.word116 = state.word127 ^ state.word116;

        state.word116 = state.word9 | state.word116;

        state.word116 = state.word73 ^ state.word116;

        state.word131 = state.word116 ^ state.word131;

        state.word26 = state.word131 ^ state.word26;

        state.word131 = state.word26 & ~state.word113;

        state.word131 = state.word42 & state.word131;

        state.word73 = state.word26 & ~state.word58;

        state.word73 = state.word42 | state.word73;

        // word113 holds word34 | word58, so it becomes (word34 | word58) ^ word26, which is then
        // XORed with word131.
        state.word113 ^= state.word26;

        state.word131 = state.word113 ^ state.word131;

        state.word127 = state.word26 & state.word34;

        state.word127 = state.word58 ^ state.word127;

        state.word127 = state.word42 & state.word127;

        state.word137 = state.word26 & ~state.word91;

        state.word137 = state.word151 ^ state.word137;

        state.word85 = state.word42 & state.word137;

        state.word85 = state.word139 ^ state.word85;

        state.word152 = state.word26 & state.word164;

        state.word152 = state.word34 ^ state.word152;

        state.word64 = state.word152 ^ state.word64;

        state.word64 = state.word50 & state.word64;

        state.word152 = state.word135 | state.word26;

        state.word69 = state.word2 | state.word152;

        state.word152 = state.word2 | state.word152;

        // word152 had been word2 | word135 | word26, so XOR with word26 leaves (word2 | word135) &
        // ~word26. word69 keeps the unreduced OR.
        state.word152 = state.word26 ^ state.word152;

        state.word128 = state.word26 & ~state.word34;

        state.word128 = state.word145 ^ state.word128;

        state.word114 = state.word42 & state.word128;

        state.word128 &= ~state.word42;

        state.word72 = state.word26 & ~state.word139;

        state.word72 = state.word58 ^ state.word72;

        state.word94 = state.word26 & state.word135;

        state.word123 = state.word94 & ~state.word34;

        state.word123 = state.word118 ^ state.word123;

        state.word123 &= ~state.word105;

        state.word125 = state.word94 & ~state.word2;

        state.word134 = state.word94 ^ state.word2;

        state.word134 |= state.word34;

        state.word134 = state.word94 ^ state.word134;

        state.word134 = state.word105 | state.word134;

        state.word97 = state.word26 & ~state.word91;

        // (word26 & ~word91) ^ word91 is word26 | word91. Worked bit: word91=1 gives 0^1=1;
        // word91=0 gives word26.
        state.word97 = state.word91 ^ state.word97;

        state.word97 &= ~state.word42;

        state.word97 = state.word137 ^ state.word97;

        state.word79 = state.word97 ^ state.word79;

        state.word97 = state.word135 ^ state.word26;

        state.word69 = state.word97 ^ state.word69;

        // word137 takes word34 & word69 before word69 becomes word34 & ~word69; both come from the
        // same word69.
        state.word137 = state.word34 & state.word69;

        state.word137 = state.word105 | state.word137;

        state.word69 = state.word34 & ~state.word69;

        state.word86 = state.word2 | state.word97;

        // word48 takes word86 | word34 before word86 is cleared at word34's bits, so the read must
        // precede the mask.
        state.word48 = state.word86 | state.word34;

        state.word48 = state.word152 ^ state.word48;

        state.word134 = state.word48 ^ state.word134;

        state.word134 = state.word10 & state.word134;

        state.word86 &= ~state.word34;

        state.word48 = state.word26 & ~state.word135;

        state.word96 = state.word48 ^ state.word96;

        state.word96 &= ~state.word105;

        state.word152 = state.word48 ^ state.word2;

        // word48 = word26 & ~word135 was already used for word96 and word152, and word26 & ~word48
        // now leaves word26 & word135.
        state.word48 = state.word26 & ~state.word48;

        state.word48 = state.word2 | state.word48;

        state.word48 = state.word94 ^ state.word48;

        state.word48 = state.word34 & ~state.word48;

        state.word48 = state.word97 ^ state.word48;

        state.word13 = state.word26 & state.word91;

        // (word26 & word91) ^ word91 leaves word91 & ~word26. Worked bit: word91=1, word26=0 gives
        // 0^1 = 1.
        state.word13 = state.word91 ^ state.word13;

        state.word13 = state.word42 & ~state.word13;

        state.word13 = state.word113 ^ state.word13;

        state.word64 = state.word13 ^ state.word64;

        state.word13 = state.word26 & ~state.word34;

        state.word13 = state.word58 ^ state.word13;

        state.word128 = state.word13 ^ state.word128;

        state.word128 = state.word50 & ~state.word128;

        state.word113 = state.word42 & ~state.word13;

        state.word113 = state.word72 ^ state.word113;

        state.word113 = state.word50 & state.word113;

        state.word72 = state.word26 & ~state.word145;

        // (word26 & ~word145) ^ word145 equals word26 | word145.
        state.word72 = state.word145 ^ state.word72;

        state.word150 = state.word72 ^ state.word150;

        state.word150 = state.word50 & ~state.word150;

        state.word150 = state.word85 ^ state.word150;

        state.word150 = state.word4 | state.word150;

        state.word72 = state.word42 & ~state.word72;

        state.word85 = state.word26 & ~state.word151;

        state.word85 = state.word145 ^ state.word85;

        state.word85 = state.word42 | state.word85;

        state.word85 = state.word13 ^ state.word85;

        state.word113 = state.word85 ^ state.word113;

        state.word150 = state.word113 ^ state.word150;

        state.word7 = state.word150 ^ state.word7;

        state.word136 = state.word7 & state.word136;

        state.word150 = state.word26 & ~state.word34;

        state.word150 = state.word139 ^ state.word150;

        state.word139 = state.word42 & ~state.word150;

        state.word139 = state.word150 ^ state.word139;

        state.word150 = state.word26 & state.word58;

        state.word150 = state.word145 ^ state.word150;

        state.word145 = state.word42 & state.word150;

        state.word145 = state.word34 ^ state.word145;

        state.word145 = state.word50 & state.word145;

        state.word145 = state.word127 ^ state.word145;

        state.word145 = state.word4 | state.word145;

        state.word73 = state.word150 ^ state.word73;

        state.word128 = state.word73 ^ state.word128;

        state.word145 = state.word128 ^ state.word145;

        state.word21 = state.word145 ^ state.word21;

        state.word145 = state.word37 & ~state.word21;

        // word145 = word37 & ~word21, so word37 & ~word145 is word37 & word21.
        state.word128 = state.word37 & ~state.word145;

        state.word107 = state.word145 ^ state.word107;

        state.word107 &= ~state.word84;

        state.word107 = state.word21 ^ state.word107;

        state.word73 = state.word5 | state.word145;

        state.word73 = state.word37 ^ state.word73;

        state.word73 = state.word84 | state.word73;

        state.word150 = state.word5 | state.word145;

        state.word127 = state.word145 & ~state.word5;

        state.word113 = state.word21 & ~state.word37;

        // word85 and word13 both start as word5 | word113, with word113 = word21 & ~word37;
        // word128 = word37 | word113 is word37 | word21.
        state.word85 = state.word5 | state.word113;

        state.word13 = state.word5 | state.word113;

        state.word13 = state.word128 ^ state.word13;

        state.word128 = state.word37 | state.word113;

        state.word85 = state.word128 ^ state.word85;

        state.word85 = state.word84 | state.word85;

        state.word128 &= ~state.word5;

        state.word128 = state.word21 ^ state.word128;

        state.word85 = state.word128 ^ state.word85;

        state.word113 &= ~state.word5;

        // word113 & ~word5 needs word21=1 and word145 needs word21=0, so they never overlap and
        // this XOR acts as an OR.
        state.word113 = state.word145 ^ state.word113;

        state.word110 = state.word113 ^ state.word110;

        state.word113 = state.word37 | state.word21;

        state.word95 = state.word113 ^ state.word95;

        state.word113 = state.word84 & ~state.word95;

        state.word113 = state.word21 ^ state.word113;

        state.word73 = state.word95 ^ state.word73;

        state.word95 = state.word21 ^ state.word5;

        // word145 uses word95 | word84 before the compound OR writes those same bits into word95.
        state.word145 = state.word95 | state.word84;

        state.word145 = state.word127 ^ state.word145;

        state.word95 |= state.word84;

        state.word95 = state.word13 ^ state.word95;

        state.word13 = state.word21 ^ state.word37;

        state.word150 = state.word13 ^ state.word150;

        state.word120 = state.word150 ^ state.word120;

        state.word150 = state.word26 & state.word164;

        state.word72 = state.word150 ^ state.word72;

        state.word72 = state.word50 & state.word72;

        state.word72 = state.word131 ^ state.word72;

        state.word72 &= ~state.word4;

        state.word72 = state.word79 ^ state.word72;

        state.word57 = state.word72 ^ state.word57;

        // word72 and word79 get identical bits, word57 & ~word41, and word131, word150 and word128
        // all get word57 & word41.
        state.word72 = state.word57 & ~state.word41;

        state.word79 = state.word57 & ~state.word41;

        state.word131 = state.word57 & state.word41;

        state.word150 = state.word57 & state.word41;

        state.word13 = state.word57 & state.word3;

        state.word127 = state.word41 ^ state.word57;

        state.word127 = state.word3 & state.word127;

        state.word128 = state.word57 & state.word41;

        state.word164 = state.word26 & state.word164;

        state.word164 = state.word151 ^ state.word164;

        state.word114 = state.word164 ^ state.word114;

        state.word114 = state.word50 & ~state.word114;

        state.word114 = state.word139 ^ state.word114;

        state.word114 &= ~state.word4;

        state.word114 = state.word64 ^ state.word114;

        state.word47 = state.word114 ^ state.word47;

        state.word114 = state.word135 & ~state.word26;

        // word114 = word135 & ~word26, so word114 | word26 is word135 | word26, which is read
        // before the masks by word2 and word34.
        state.word64 = state.word114 | state.word26;

        state.word139 = state.word64 & ~state.word2;

        state.word139 = state.word135 ^ state.word139;

        state.word86 = state.word139 ^ state.word86;

        state.word137 = state.word86 ^ state.word137;

        state.word134 = state.word137 ^ state.word134;

        state.word134 ^= state.word25;

        // word137 and word164 both get word115 | word134, while word86 and word151 both get
        // word134 & ~word115.
        state.word137 = state.word115 | state.word134;

        state.word86 = state.word134 & ~state.word115;

        state.word164 = state.word115 | state.word134;

        state.word151 = state.word134 & ~state.word115;

        state.word69 = state.word139 ^ state.word69;

        state.word64 &= ~state.word2;

        state.word64 &= ~state.word34;

        state.word64 = state.word125 ^ state.word64;

        state.word64 = state.word10 & ~state.word64;

        state.word141 = state.word114 ^ state.word141;

        state.word141 |= state.word34;

        state.word141 = state.word2 ^ state.word141;

        state.word141 = state.word105 | state.word141;

        state.word125 = state.word2 | state.word114;

        state.word125 = state.word135 ^ state.word125;

        state.word91 = state.word34 & state.word125;

        state.word91 = state.word152 ^ state.word91;

        state.word91 &= ~state.word105;

        state.word91 = state.word48 ^ state.word91;

        state.word125 &= ~state.word34;

        state.word125 = state.word97 ^ state.word125;

        state.word141 = state.word125 ^ state.word141;

        state.word125 = state.word114 & ~state.word2;

        // (word114 & ~word2) ^ word114 leaves word114 & word2.
        state.word125 = state.word114 ^ state.word125;

        state.word125 = state.word34 & state.word125;

        state.word125 = state.word118 ^ state.word125;

        state.word123 = state.word125 ^ state.word123;

        state.word123 = state.word10 & ~state.word123;

        state.word123 = state.word91 ^ state.word123;

        state.word39 = state.word123 ^ state.word39;

        // The updated word39 is split against word31: word123 and word125 both get word39 &
        // ~word31, word118 and word48 both get word39 & word31, and word91 gets their XOR.
        state.word123 = state.word39 & ~state.word31;

        state.word91 = state.word31 ^ state.word39;

        state.word125 = state.word39 & ~state.word31;

        state.word118 = state.word39 & state.word31;

        state.word48 = state.word39 & state.word31;

        state.word67 = state.word2 | state.word114;

        // word97 is word135 ^ word26 and word114 is word135 & ~word26, so word67 ends as word135 ^
        // word26 ^ (word2 | word114). It stays in the state with every other word written here
        // when apply returns.
        state.word67 = state.word97 ^ state.word67;
    }
}
