// Stand-in for the file picker library's sort orders (droidninja FilePicker, not served on Maven
// Central): how the picker lists documents.
package filesorting;

public enum FilePickerType {
    NONE,
    NAME
}
