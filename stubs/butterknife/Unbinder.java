// Stand-in for the ButterKnife runtime's Unbinder (runtime is an AAR no registry serves as a jar): what a view
// binding implements to clear its bound fields.
package butterknife;

public interface Unbinder {

    void unbind();
}
