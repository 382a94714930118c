/*
 * Each field is public and also has a getter and a setter that store and return the value exactly
 * as given, with no checks or trimming.
 */
package be.cydador.auto247.data;

/**
 * Plain holder for one contact message: the text the user typed and the two chosen subjects.
 * subject2 stays null when no second subject was chosen.
 */
public class ContactMail {

	public String description, subject1, subject2;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubject1() {
		return subject1;
	}

	public void setSubject1(String subject1) {
		this.subject1 = subject1;
	}

	public String getSubject2() {
		return subject2;
	}

	public void setSubject2(String subject2) {
		this.subject2 = subject2;
	}
}
