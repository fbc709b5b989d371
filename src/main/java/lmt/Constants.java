/*
 * Shared integer codes: result codes that the database classes return (SUCCESS, FAIL, DUPLICATION,
 * DONOTEXIST and more), and two separate sets of type codes.
 */
package lmt;

public class Constants
{
  public static final int ERROR = -1;

  public static final int 
    LOGIN_FAIL = 0,
    SUCCESS = 1,
    FAIL = 2,
    DUPLICATION = 3,
    DONOTEXIST = 4,
    TABLELOCKED = 5,
    NO_LOCK=6,
    LOCK_EXPIRED=7, 
    DATABASE_ERROR=8;
		   
  /**
   * Item type codes; their values 1 to 9 overlap the field codes below, so a number has meaning
   * only together with the set it came from.
   */
  public static final int
    TYPE_TERM = 1,
    TYPE_CONCEPT = 2,
    TYPE_COMMENTS = 3,
    TYPE_DEFINITION = 4,
    TYPE_EXAMPLE = 5,
    TYPE_RELATED_TERM = 6,
    TYPE_SYNTAX = 7,
    TYPE_MORPH = 8,
    TYPE_NCRI = 9;

  public static final int
    TYPE_TERM_STRING = 1,
    TYPE_TERM_PHRASE_HEAD = 2,
    TYPE_SEMANTICS = 3,
    TYPE_MORPH_VERV_1ST_SIN = 4,
    TYPE_MORPH_VERV_3ST_SIN = 5,
    TYPE_MORPH_VERV_1ST_PLU = 6,
    TYPE_MORPH_VERV_PRE_SIN = 7,
    TYPE_MORPH_VERV_PRE_PLU = 8,
    TYPE_MORPH_VERV_1ST_SIN_PAST = 9,
    TYPE_MORPH_VERV_PLU_PAST = 10,
    TYPE_MORPH_VERV_PAST = 11,
    TYPE_MORPH_VERV_PAST_PART = 12,
    TYPE_MORPH_NOUN_PLU = 13,
    TYPE_MORPH_NOUN_GEN_SIN = 14,
    TYPE_MORPH_NOUN_GEN_PLU = 15,
    TYPE_MORPH_ADJ_COM = 16,
    TYPE_MORPH_ADJ_SUP = 17;
}
