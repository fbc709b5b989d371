-- LMT lexicon schema (Oracle syntax; also runs on MariaDB with sql_mode=ORACLE)

CREATE TABLE LMT_USER_LISTS (
  username VARCHAR2(100) PRIMARY KEY,
  passwd VARCHAR2(100),
  usergroup VARCHAR2(20),
  description VARCHAR2(255)
);

CREATE TABLE LMT_SESSIONS (
  session_id VARCHAR2(100) PRIMARY KEY,
  username VARCHAR2(100),
  login_time DATE
);

CREATE TABLE LMT_LOCKS (
  session_id VARCHAR2(100),
  term_id VARCHAR2(100) PRIMARY KEY,
  timestamp TIMESTAMP(1),
  lock_type VARCHAR2(1)
);

CREATE TABLE LMT_VERSION_ENTRIES (
  version VARCHAR2(100)
);
INSERT INTO LMT_VERSION_ENTRIES VALUES ('1.0');

CREATE TABLE LMT_TERMS (
  term_id NUMBER(10) PRIMARY KEY,
  term_string VARCHAR2(255),
  pos VARCHAR2(10),
  type_phrase VARCHAR2(10),
  phrase_head VARCHAR2(10),
  active VARCHAR2(1)
);

CREATE TABLE LMT_CONCEPTS (
  concept_id NUMBER(10) PRIMARY KEY,
  term_id NUMBER(10),
  concept_symbol VARCHAR2(255),
  cte_entry VARCHAR2(10),
  capitalization VARCHAR2(1),
  irr_capitalization VARCHAR2(255),
  ambiguity VARCHAR2(10),
  date_created VARCHAR2(30),
  author_creating VARCHAR2(100),
  date_updated VARCHAR2(30),
  author_updating VARCHAR2(100),
  source VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_COMMENTS (
  comment_id NUMBER(10) PRIMARY KEY,
  concept_id NUMBER(10),
  comments VARCHAR2(2000),
  datetime_stamp VARCHAR2(30),
  active VARCHAR2(1)
);

CREATE TABLE LMT_DEFINITIONS (
  definition_id NUMBER(10) PRIMARY KEY,
  concept_id NUMBER(10),
  usage_definition VARCHAR2(2000),
  cte_usage VARCHAR2(1),
  audience VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_EXAMPLES (
  example_id NUMBER(10) PRIMARY KEY,
  definition_id NUMBER(10),
  usage_example VARCHAR2(2000),
  active VARCHAR2(1)
);

CREATE TABLE LMT_RELATED_TERMS (
  related_term_id NUMBER(10) PRIMARY KEY,
  definition_id NUMBER(10),
  related_term VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_NCRI (
  ncri_id NUMBER(10) PRIMARY KEY,
  concept_id NUMBER(10),
  ncri_term_string VARCHAR2(255),
  ncri_pos VARCHAR2(10),
  ncri_concept_symbol VARCHAR2(255),
  ncri_type_phrase VARCHAR2(10),
  ncri_phrase_head VARCHAR2(10),
  active VARCHAR2(1)
);

CREATE TABLE LMT_SEM_VERB (
  semantic_id NUMBER(10) PRIMARY KEY,
  concept_id VARCHAR2(100),
  class VARCHAR2(255),
  active VARCHAR2(1)
);

-- morphology: concept_id is a concept id, or '-' || ncri_id for an NCRI
CREATE TABLE LMT_MORPH_NOUN_PU (
  concept_id VARCHAR2(100) PRIMARY KEY,
  plural VARCHAR2(255),
  gensg VARCHAR2(255),
  genpl VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_IRR_MORPH_NOUN_PU (
  concept_id VARCHAR2(100) PRIMARY KEY,
  plural_string VARCHAR2(255),
  gensg_string VARCHAR2(255),
  genpl_string VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_MORPH_VERB (
  concept_id VARCHAR2(100) PRIMARY KEY,
  con_double VARCHAR2(10),
  present1sg VARCHAR2(10),
  present3sg VARCHAR2(10),
  presentpl VARCHAR2(10),
  prespart VARCHAR2(10),
  prespartpl VARCHAR2(10),
  past13sg VARCHAR2(10),
  pastpl VARCHAR2(10),
  past VARCHAR2(10),
  pastpart VARCHAR2(10),
  active VARCHAR2(1)
);

CREATE TABLE LMT_IRR_MORPH_VERB (
  concept_id VARCHAR2(100) PRIMARY KEY,
  present1sg_string VARCHAR2(255),
  present3sg_string VARCHAR2(255),
  presentpl_string VARCHAR2(255),
  prespart_string VARCHAR2(255),
  prespartpl_string VARCHAR2(255),
  past13sg_string VARCHAR2(255),
  pastpl_string VARCHAR2(255),
  past_string VARCHAR2(255),
  pastpart_string VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_MORPH_ADJADV (
  concept_id VARCHAR2(100) PRIMARY KEY,
  con_double VARCHAR2(10),
  comparative VARCHAR2(10),
  superlative VARCHAR2(10),
  active VARCHAR2(1)
);

CREATE TABLE LMT_IRR_MORPH_ADJADV (
  concept_id VARCHAR2(100) PRIMARY KEY,
  comparative_string VARCHAR2(255),
  superlative_string VARCHAR2(255),
  active VARCHAR2(1)
);

-- syntax by part of speech
CREATE TABLE LMT_NOUN_PROP_UN (
  concept_id VARCHAR2(100) PRIMARY KEY,
  abbrev VARCHAR2(255),
  acronym VARCHAR2(255),
  full_form VARCHAR2(255),
  complement_s VARCHAR2(255),
  complement_x VARCHAR2(255),
  count VARCHAR2(20),
  num VARCHAR2(1),
  active VARCHAR2(1)
);

CREATE TABLE LMT_ADJECTIVE (
  concept_id VARCHAR2(100) PRIMARY KEY,
  abbrev VARCHAR2(255),
  acronym VARCHAR2(255),
  full_form VARCHAR2(255),
  complement_s VARCHAR2(255),
  complement_x VARCHAR2(255),
  expl_subj VARCHAR2(20),
  form VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_ADVERB (
  concept_id VARCHAR2(100) PRIMARY KEY,
  abbrev VARCHAR2(255),
  acronym VARCHAR2(255),
  complement_s VARCHAR2(255),
  complement_x VARCHAR2(255),
  form VARCHAR2(255),
  direction VARCHAR2(255),
  degree VARCHAR2(255),
  freq VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_VERB (
  concept_id VARCHAR2(100) PRIMARY KEY,
  abbreviation VARCHAR2(255),
  acronym VARCHAR2(255),
  complement_s VARCHAR2(255),
  complement_x VARCHAR2(255),
  complement_ap VARCHAR2(255),
  expl_subj VARCHAR2(20),
  valency_trans VARCHAR2(20),
  valency_intrans VARCHAR2(20),
  valency_ditrans VARCHAR2(20),
  pred_passive VARCHAR2(20),
  nominalized VARCHAR2(20),
  active VARCHAR2(1)
);

CREATE TABLE LMT_PRONOUN (
  concept_id VARCHAR2(100) PRIMARY KEY,
  genitive VARCHAR2(255),
  num_singular VARCHAR2(255),
  num_plural VARCHAR2(255),
  referential VARCHAR2(255),
  gender VARCHAR2(255),
  person VARCHAR2(255),
  anaphor VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_CONJUNCTION (
  concept_id VARCHAR2(100) PRIMARY KEY,
  clausal_coor VARCHAR2(255),
  coor VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_QUANTIFIER (
  concept_id VARCHAR2(100) PRIMARY KEY,
  abbreviation VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_SYMBOL (
  concept_id VARCHAR2(100) PRIMARY KEY,
  single_letter VARCHAR2(255),
  roman_numeral VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_PENDING_TERMS (
  pending_term_id NUMBER(10) PRIMARY KEY,
  term_string VARCHAR2(255),
  status VARCHAR2(1),
  alternative VARCHAR2(255),
  username VARCHAR2(100),
  source VARCHAR2(255),
  active VARCHAR2(1)
);

CREATE TABLE LMT_PENDING_TERM_CONTEXTS (
  context_id NUMBER(10) PRIMARY KEY,
  pending_term_id NUMBER(10),
  example VARCHAR2(2000),
  active VARCHAR2(1)
);

CREATE SEQUENCE SESSION_ID;
CREATE SEQUENCE TERM_ID;
CREATE SEQUENCE CONCEPT_ID;
CREATE SEQUENCE COMMENT_ID;
CREATE SEQUENCE DEFINITION_ID;
CREATE SEQUENCE EXAMPLE_ID;
CREATE SEQUENCE RELATED_TERM_ID;
CREATE SEQUENCE NCRI_ID;
CREATE SEQUENCE SEMANTIC_ID;
CREATE SEQUENCE PENDING_TERM_ID;
CREATE SEQUENCE CONTEXT_ID;

DELIMITER /

CREATE PROCEDURE DeleteUsage(p_id VARCHAR2) AS
BEGIN
  DELETE FROM LMT_EXAMPLES WHERE definition_id = p_id;
  DELETE FROM LMT_RELATED_TERMS WHERE definition_id = p_id;
  DELETE FROM LMT_DEFINITIONS WHERE definition_id = p_id;
END;
/

CREATE PROCEDURE DeleteNCRI(p_id VARCHAR2) AS
BEGIN
  DELETE FROM LMT_MORPH_NOUN_PU WHERE concept_id = '-' || p_id;
  DELETE FROM LMT_IRR_MORPH_NOUN_PU WHERE concept_id = '-' || p_id;
  DELETE FROM LMT_MORPH_VERB WHERE concept_id = '-' || p_id;
  DELETE FROM LMT_IRR_MORPH_VERB WHERE concept_id = '-' || p_id;
  DELETE FROM LMT_MORPH_ADJADV WHERE concept_id = '-' || p_id;
  DELETE FROM LMT_IRR_MORPH_ADJADV WHERE concept_id = '-' || p_id;
  DELETE FROM LMT_NCRI WHERE ncri_id = p_id;
END;
/

CREATE PROCEDURE DeleteConcept(p_id VARCHAR2) AS
BEGIN
  FOR r IN (SELECT definition_id FROM LMT_DEFINITIONS WHERE concept_id = p_id) LOOP
    DeleteUsage(r.definition_id);
  END LOOP;
  FOR r IN (SELECT ncri_id FROM LMT_NCRI WHERE concept_id = p_id) LOOP
    DeleteNCRI(r.ncri_id);
  END LOOP;
  DELETE FROM LMT_COMMENTS WHERE concept_id = p_id;
  DELETE FROM LMT_SEM_VERB WHERE concept_id = p_id;
  DELETE FROM LMT_NOUN_PROP_UN WHERE concept_id = p_id;
  DELETE FROM LMT_ADJECTIVE WHERE concept_id = p_id;
  DELETE FROM LMT_ADVERB WHERE concept_id = p_id;
  DELETE FROM LMT_VERB WHERE concept_id = p_id;
  DELETE FROM LMT_PRONOUN WHERE concept_id = p_id;
  DELETE FROM LMT_CONJUNCTION WHERE concept_id = p_id;
  DELETE FROM LMT_QUANTIFIER WHERE concept_id = p_id;
  DELETE FROM LMT_SYMBOL WHERE concept_id = p_id;
  DELETE FROM LMT_MORPH_NOUN_PU WHERE concept_id = p_id;
  DELETE FROM LMT_IRR_MORPH_NOUN_PU WHERE concept_id = p_id;
  DELETE FROM LMT_MORPH_VERB WHERE concept_id = p_id;
  DELETE FROM LMT_IRR_MORPH_VERB WHERE concept_id = p_id;
  DELETE FROM LMT_MORPH_ADJADV WHERE concept_id = p_id;
  DELETE FROM LMT_IRR_MORPH_ADJADV WHERE concept_id = p_id;
  DELETE FROM LMT_CONCEPTS WHERE concept_id = p_id;
END;
/

CREATE PROCEDURE DeleteTerm(p_id VARCHAR2) AS
BEGIN
  FOR r IN (SELECT concept_id FROM LMT_CONCEPTS WHERE term_id = p_id) LOOP
    DeleteConcept(r.concept_id);
  END LOOP;
  DELETE FROM LMT_TERMS WHERE term_id = p_id;
END;
/

DELIMITER ;
