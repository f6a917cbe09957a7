-- The user table of the portal, as the EcoAuthenticationFilter reads it (LiferaySecurityUtils):
-- a portal user is a row with its userId and emailAddress.
CREATE TABLE IF NOT EXISTS user_ (
	userId BIGINT NOT NULL PRIMARY KEY,
	emailAddress VARCHAR(75) NOT NULL
);
