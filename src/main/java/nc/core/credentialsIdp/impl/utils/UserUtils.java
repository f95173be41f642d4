/*
 * Converts user and user-attribute entities into detail objects, with a null entity mapping to
 * null. toDetails(User) converts the nested attributes through toUserAttributeDetailsList, and
 * both list methods hand each element to the matching toDetails overload via ResourceDetailsUtils.
 */
package nc.core.credentialsIdp.impl.utils;

import java.util.List;
import java.util.UUID;

import nc.core.credentialsIdp.impl.entity.User;
import nc.core.credentialsIdp.impl.entity.UserAttribute;
import nc.core.credentialsIdp.util.domain.UserAttributeDetails;
import nc.core.credentialsIdp.util.domain.UserDetails;
import nc.core.user.util.enums.UserAttributeTypeEnum;
import nc.core.util.utils.resource.ResourceDetailsUtils;

public class UserUtils {

    public static UserAttributeDetails toDetails(UserAttribute entity) {
        if (entity == null) {
            return null;
        }
        return newDetails(entity.getId(), entity.getType(), entity.getValue());
    }

    public static UserDetails toDetails(User entity) {
        if (entity == null) {
            return null;
        }
        // The password argument is always null, so details built from an entity never carry a
        // password.
        return newDetails(entity.getUuid(), entity.getUsername(), null,
                toUserAttributeDetailsList(entity.getUserAttributeList())
        );
    }

    public static List<UserDetails> toDetailsList(List<User> entityList) {
        // The method reference resolves to toDetails(User) here and to toDetails(UserAttribute) in
        // toUserAttributeDetailsList, chosen by the list's element type.
        return ResourceDetailsUtils.newDetailsList(entityList, UserUtils::toDetails);
    }

    public static UserDetails newDetails(
            UUID uuid, String username, String password, List<UserAttributeDetails> attributeDetailsList
    ) {
        return new UserDetails(uuid, username, password, attributeDetailsList);
    }

    public static UserAttributeDetails newDetails(Integer id, UserAttributeTypeEnum type, String value) {
        return new UserAttributeDetails(id, type, value);
    }

    public static List<UserAttributeDetails> toUserAttributeDetailsList(List<UserAttribute> entityList) {
        return ResourceDetailsUtils.newDetailsList(entityList, UserUtils::toDetails);
    }
}
