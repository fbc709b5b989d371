package example;

import java.util.Vector;

import lmt.Concept;
import lmt.Debug;
import lmt.SQLConnection;
import lmt.Term;
import lmt.User;

// Connects to the service named on the command line (host:port:SID), adds a user,
// logs in, adds a term with its first concept, searches the terms and logs out.
public class LmtExample {
  public static void main(String[] args) {
    Debug.setDebugging(false);
    SQLConnection con = new SQLConnection(args[0]);
    if (!con.connect())
      System.exit(1);

    User user = new User(con, "demo", "demo");
    user.insert(); // 3 when the user is already there
    if (!user.login()) {
      System.out.println("login failed");
      System.exit(1);
    }

    Term term = new Term(con);
    term.setTermString("LEXICON");
    term.setPos("NOUN");
    Concept concept = new Concept(con, term.getPos());
    concept.setConceptSymbol(Concept.generateConceptSymbol(term));
    System.out.println("insert: " + term.insert(concept));

    term.setTermString("LEX%");
    term.setPos("ANY");
    Vector rows = term.searchTerms();
    for (int i = 0; i < rows.size(); i++)
      System.out.println(rows.elementAt(i));

    user.logout();
    con.close();
  }
}
