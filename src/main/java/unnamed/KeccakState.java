/*
 * Mutable holder of 179 public long fields, word0 through word178, with no methods; the class is
 * final.
 */
package unnamed;

// The shared words the State* networks read and write in place.
public final class KeccakState {
    /**
     * These are named fields rather than an array, so each word is reached by its field name, with
     * no index and no bounds check, and every word is 0 in a new instance. Code that shares one
     * instance sees every write directly. Nothing here synchronizes access, so concurrent use
     * needs outside locking or a separate instance per thread.
     */
    public long word0, word1, word2, word3, word4, word5, word6, word7, word8, word9;
    public long word10, word11, word12, word13, word14, word15, word16, word17, word18, word19;
    public long word20, word21, word22, word23, word24, word25, word26, word27, word28, word29;
    public long word30, word31, word32, word33, word34, word35, word36, word37, word38, word39;
    public long word40, word41, word42, word43, word44, word45, word46, word47, word48, word49;
    public long word50, word51, word52, word53, word54, word55, word56, word57, word58, word59;
    public long word60, word61, word62, word63, word64, word65, word66, word67, word68, word69;
    public long word70, word71, word72, word73, word74, word75, word76, word77, word78, word79;
    public long word80, word81, word82, word83, word84, word85, word86, word87, word88, word89;
    public long word90, word91, word92, word93, word94, word95, word96, word97, word98, word99;
    public long word100, word101, word102, word103, word104, word105, word106, word107, word108, word109;
    public long word110, word111, word112, word113, word114, word115, word116, word117, word118, word119;
    public long word120, word121, word122, word123, word124, word125, word126, word127, word128, word129;
    public long word130, word131, word132, word133, word134, word135, word136, word137, word138, word139;
    public long word140, word141, word142, word143, word144, word145, word146, word147, word148, word149;
    public long word150, word151, word152, word153, word154, word155, word156, word157, word158, word159;
    public long word160, word161, word162, word163, word164, word165, word166, word167, word168, word169;
    public long word170, word171, word172, word173, word174, word175, word176, word177, word178;
}
